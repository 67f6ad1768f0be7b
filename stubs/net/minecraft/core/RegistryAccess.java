// Stand-in for the game's RegistryAccess: the registries a level sees.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantments;

public class RegistryAccess {
    /**
     * Only item and enchantment registries exist here; the game's RegistryAccess holds many more.
     */
    private final Map<ResourceKey<?>, HolderLookup<?>> lookups =
            Map.of(Registries.ITEM, BuiltInRegistries.ITEM, Registries.ENCHANTMENT, Enchantments.REGISTRY);

    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends HolderLookup<T>> key) {
        return (HolderLookup<T>) Optional.ofNullable(lookups.get(key)).orElseThrow();
    }
}
