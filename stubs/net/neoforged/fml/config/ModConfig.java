// Stand-in for the loader's ModConfig: one config file of a mod.
package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, String modId, ModConfigSpec spec) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
