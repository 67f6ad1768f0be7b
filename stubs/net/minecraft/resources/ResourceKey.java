// Stand-in for the game's ResourceKey: the id of an entry in a registry.
package net.minecraft.resources;

import net.minecraft.core.HolderLookup;

public record ResourceKey<T>(Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends HolderLookup<T>> registryKey, Identifier id) {
        // Drops the registry key. The game keeps it, so equal ids in two registries differ.
        return new ResourceKey<>(id);
    }
}
