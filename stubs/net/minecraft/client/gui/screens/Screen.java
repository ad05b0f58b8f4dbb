// Stand-in for Minecraft's Screen (host class): a titled screen of the game window.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;

    protected Screen(final Component title) {
        this.title = title;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    public Component getTitle() {
        return title;
    }
}
