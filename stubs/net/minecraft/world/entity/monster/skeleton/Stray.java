// Stand-in for the game's Stray.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Stray extends Monster {
    /**
     * The game's extends AbstractSkeleton.
     */
    public Stray(String type, Level level) {
        super(type, level);
    }
}
