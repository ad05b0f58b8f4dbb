// Stand-in for Minecraft's WorldCreationUiState (host class): what the world creation screen has set so far.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class WorldCreationUiState {
    private final GameRules gameRules = new GameRules();
    private final List<WorldTypeEntry> normalPresetList;
    private final String seed;
    private WorldTypeEntry worldType;

    /** The world types offered, the first one selected, and the seed typed ("" when none). */
    public WorldCreationUiState(final List<WorldTypeEntry> normalPresetList, final String seed) {
        this.normalPresetList = normalPresetList;
        this.seed = seed;
        this.worldType = normalPresetList.get(0);
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public String getSeed() {
        return seed;
    }

    public List<WorldTypeEntry> getNormalPresetList() {
        return normalPresetList;
    }

    public WorldTypeEntry getWorldType() {
        return worldType;
    }

    public void setWorldType(final WorldTypeEntry worldType) {
        this.worldType = worldType;
    }

    public record WorldTypeEntry(Holder<WorldPreset> preset) {
    }
}
