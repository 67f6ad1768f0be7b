// Stand-in for the game's Monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Abstract in the game.
 */
public class Monster extends LivingEntity {
    public Monster(String type, Level level) {
        super(type, level);
    }
}
