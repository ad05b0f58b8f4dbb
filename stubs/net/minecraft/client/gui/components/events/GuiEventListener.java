// Stand-in for Minecraft's GuiEventListener (host class): a widget a screen holds.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
