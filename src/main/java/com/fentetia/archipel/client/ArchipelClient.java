package com.fentetia.archipel.client;

import com.fentetia.archipel.ModMain;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/** Côté client : l'écran de configuration du mod (Mods, Archipel, Options). */
@Mod(value = ModMain.MODID, dist = Dist.CLIENT)
public final class ArchipelClient {
    /**
     * This is a separate client-only entry point, so dedicated servers never load the
     * configuration screen classes.
     */
    public ArchipelClient(final ModContainer container) {
        // Écran de configuration générique de NeoForge, construit à partir du spec.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
