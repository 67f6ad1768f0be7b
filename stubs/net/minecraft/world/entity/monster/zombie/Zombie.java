// Stand-in for the game's Zombie.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    /**
     * The game's takes an EntityType.
     */
    public Zombie(String type, Level level) {
        super(type, level);
    }
}
