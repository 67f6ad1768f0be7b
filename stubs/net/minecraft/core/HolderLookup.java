// Stand-in for the game's registries: entries by id, in the order they were registered.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class HolderLookup<T> {
    private final Map<Identifier, Holder<T>> holders = new LinkedHashMap<>();

    public T register(String id, T value) {
        ResourceKey<T> key = new ResourceKey<>(Identifier.parse(id));
        // A repeated id replaces its entry here; the game's registries reject duplicates.
        holders.put(key.identifier(), new Holder<>(key, value));
        return value;
    }

    public Optional<Holder<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(holders.get(key.identifier()));
    }

    public Stream<Holder<T>> listElements() {
        return holders.values().stream();
    }
}
