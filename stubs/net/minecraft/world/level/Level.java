// Stand-in for the game's Level: which side it runs on and the registries it sees.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public class Level {
    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        // All levels share one. In the game the client has its own.
        return REGISTRY_ACCESS;
    }
}
