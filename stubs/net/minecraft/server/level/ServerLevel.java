// Stand-in for the game's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /**
     * Takes no server arguments, unlike the game's constructor.
     */
    public ServerLevel() {
        super(false);
    }

    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends HolderLookup<T>> registryKey) {
        return registryAccess().lookupOrThrow(registryKey);
    }
}
