// Stand-in for Minecraft's Font (host class): the text renderer widgets are built with (nothing is drawn here).
package net.minecraft.client.gui;

public class Font {
}
