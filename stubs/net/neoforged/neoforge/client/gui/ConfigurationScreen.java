// Stand-in for the loader's ConfigurationScreen: shows each of the mod's config values.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    /**
     * Parent is unused, unlike NeoForge, which returns there on close.
     */
    public ConfigurationScreen(ModContainer container, Screen parent) {
        for (ModConfig config : container.getConfigs()) {
            config.spec().getValues().forEach(value -> renderables.add(value.getPath() + " = " + value.get()));
        }
    }
}
