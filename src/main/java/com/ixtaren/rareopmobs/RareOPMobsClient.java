/*
 * Client-only entry point that registers NeoForge's generated configuration screen for this mod,
 * so its settings can be edited from the client's mod list.
 */
package com.ixtaren.rareopmobs;

import com.ixtaren.rareopmobs.common.Constants;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = Constants.MODID, dist = Dist.CLIENT)
public class RareOPMobsClient {
    public RareOPMobsClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
