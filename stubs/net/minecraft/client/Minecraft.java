// Stand-in for Minecraft's Minecraft (host class): the game client, here only what screens ask of it.
package net.minecraft.client;

import net.minecraft.client.gui.Font;

public class Minecraft {
    public final Font font = new Font();
}
