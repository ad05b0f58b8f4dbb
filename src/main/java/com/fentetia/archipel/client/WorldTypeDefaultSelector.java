package com.fentetia.archipel.client;

import com.fentetia.archipel.ModMain;

import java.lang.ref.WeakReference;
import java.util.Optional;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Présélectionne le type de monde « Îles » à l'ouverture de l'écran de création de monde,
 * une seule fois par écran, et seulement si aucune graine n'est saisie.
 */
@EventBusSubscriber(modid = ModMain.MODID, value = Dist.CLIENT)
public final class WorldTypeDefaultSelector {
    /**
     * This must match the key of the world preset to preselect, archipel_fentetia:islands.
     */
    private static final ResourceLocation ISLANDS_PRESET = ModMain.id("islands");

    /** Écran déjà présélectionné : on n'agit qu'une fois par ouverture. */
    private static WeakReference<CreateWorldScreen> lastPreselected = new WeakReference<>(null);

    private WorldTypeDefaultSelector() {}

    @SubscribeEvent
    public static void onScreenInit(final ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof CreateWorldScreen screen)) {
            return;
        }
        // Déjà vu : on évite de repousser 'setWorldType' à chaque réinitialisation de l'écran.
        if (lastPreselected.get() == screen) {
            return;
        }
        // The screen is recorded before the seed check, so a screen that opened with a seed is
        // never preselected later, even if the seed is cleared.
        lastPreselected = new WeakReference<>(screen);

        final WorldCreationUiState state = screen.getUiState();
        // Une graine déjà saisie : on laisse le type de monde tel quel.
        if (!state.getSeed().isEmpty()) {
            return;
        }
        // If the preset is absent from the list, the world type is left unchanged.
        islandsEntry(state).ifPresent(state::setWorldType);
    }

    private static Optional<WorldCreationUiState.WorldTypeEntry> islandsEntry(
            final WorldCreationUiState state) {
        // Only the normal preset list is searched.
        return state.getNormalPresetList().stream()
                .filter(entry -> isIslandsPreset(entry.preset()))
                .findFirst();
    }

    private static boolean isIslandsPreset(final Holder<WorldPreset> preset) {
        // A null holder, or one without a key, never matches.
        return preset != null && preset.unwrapKey()
                .map(ResourceKey::location)
                .filter(ISLANDS_PRESET::equals)
                .isPresent();
    }
}
