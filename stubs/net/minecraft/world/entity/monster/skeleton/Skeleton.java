// Stand-in for the game's Skeleton.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster {
    /**
     * The game's extends AbstractSkeleton.
     */
    public Skeleton(String type, Level level) {
        super(type, level);
    }
}
