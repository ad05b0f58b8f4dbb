package com.fentetia.archipel.worldgen;

import com.fentetia.archipel.ModMain;

import java.util.List;

import net.minecraft.core.RegistryAccess;

/**
 * Active et désactive les systèmes de worldgen de l'archipel, un par un.
 *
 * <p>Chaque module reçoit les appels de cette façade via {@link WorldgenListener}. Un module
 * qui plante ne bloque donc pas les autres — la défaillance est journalisée, puis le module
 * repasse à son état par défaut.</p>
 */
public final class WorldgenListeners {

    /** Tous les systèmes actifs. */
    private static final List<WorldgenListener> LISTENERS = List.of(
            new WorldgenPresenceListener(),
            new OceanDepthListener(),
            new GuestCaveListener()
    );

    private WorldgenListeners() {}

    /** Applique chaque système à la configuration de worldgen. */
    static void configure(RegistryAccess access) {
        // Listeners run in list order, so presence logging happens before the other modules apply
        // changes.
        for (WorldgenListener listener : LISTENERS) {
            try {
                listener.configure(access);
            } catch (RuntimeException exception) {
                ModMain.LOGGER.warn("[Archipel Fentetia] Écouteur worldgen {} en échec — l'archipel continue sans lui", listener.id(), exception);
                // This puts a partly configured module back to its defaults. If reset itself
                // throws, the loop stops here.
                listener.reset();
            }
        }
    }

    /** Revient à l'état par défaut pour chaque système. */
    static void reset() {
        // No catch here: a reset that throws skips every later listener.
        for (WorldgenListener listener : LISTENERS) {
            listener.reset();
        }
    }
}
