/*
 * Mod entry point: the loader constructs it with the container, and it registers the COMMON config
 * spec.
 */
package com.ixtaren.rareopmobs;

import com.ixtaren.rareopmobs.common.Constants;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(Constants.MODID)
public class RareOPMobs {
    public RareOPMobs(ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
