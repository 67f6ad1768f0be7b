// Stand-in for the game's BuiltInRegistries, with a small set of the game's mob effects.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final HolderLookup<Item> ITEM = Items.REGISTRY;
    /**
     * Here a plain HolderLookup; in the game MOB_EFFECT is a Registry.
     */
    public static final HolderLookup<MobEffect> MOB_EFFECT = new HolderLookup<>();

    static {
        for (String id : List.of("speed", "slowness", "strength", "regeneration", "resistance", "fire_resistance",
                "water_breathing", "invisibility", "glowing", "wither", "blindness", "instant_health", "instant_damage")) {
            MOB_EFFECT.register(id, new MobEffect(id.startsWith("instant_")));
        }
    }
}
