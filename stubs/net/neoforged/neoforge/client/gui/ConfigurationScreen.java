// Stand-in for NeoForge's ConfigurationScreen (host class): the generic configuration screen of a mod.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    /**
     * The parent is ignored here; NeoForge returns to it on close.
     */
    public ConfigurationScreen(final ModContainer container, final Screen parent) {
        super(Component.translatable(container.getModId() + ".configuration.title"));
    }
}
