// Stand-in for Minecraft's CreateWorldScreen (host class): the world creation screen and its settings.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final WorldCreationUiState uiState;

    public CreateWorldScreen(final Minecraft minecraft, final WorldCreationUiState uiState) {
        super(Component.translatable("selectWorld.create"));
        this.minecraft = minecraft;
        this.uiState = uiState;
    }

    public WorldCreationUiState getUiState() {
        return uiState;
    }
}
