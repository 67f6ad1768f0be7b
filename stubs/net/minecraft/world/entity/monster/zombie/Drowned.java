// Stand-in for the game's Drowned.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.level.Level;

public class Drowned extends Zombie {
    public Drowned(String type, Level level) {
        super(type, level);
    }
}
