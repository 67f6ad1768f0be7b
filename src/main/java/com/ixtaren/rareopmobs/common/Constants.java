package com.ixtaren.rareopmobs.common;

/**
 * Holds shared constants only; the private constructor keeps it from being instantiated.
 */
public final class Constants {
    private Constants() {}

    /**
     * Mod identifier, used as the namespace for this mod's resources.
     */
    public static final String MODID = "rareopmobs";

    // Max enchantment level cap
    public static final int MAX_ENCHANT_LEVEL = 255;

    // Max potion effect amplifier
    public static final int MAX_POTION_AMPLIFIER = 127;

    // Exponential decay rate
    public static final double EXPONENTIAL_DECAY = 0.05;
}
