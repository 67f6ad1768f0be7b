// Stand-in for the game's MobEffect.
package net.minecraft.world.effect;

public class MobEffect {
    private final boolean instantaneous;

    /**
     * The game's takes category and colour.
     */
    public MobEffect(boolean instantaneous) {
        this.instantaneous = instantaneous;
    }

    public boolean isInstantaneous() {
        return instantaneous;
    }
}
