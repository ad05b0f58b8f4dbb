package com.fentetia.archipel.worldgen;

import net.minecraft.core.RegistryAccess;

/**
 * Un module isolé du worldgen de l'archipel.
 *
 * <p>Chaque système interne — détection des mods présents, réglage de la profondeur des
 * océans, grottes invitées — est son propre écouteur, inscrit dans {@link WorldgenListeners}.
 * Un écouteur défaillant y est journalisé en avertissement puis remis à son état par défaut,
 * sans bloquer les autres.</p>
 */
public interface WorldgenListener {

    /** Identifiant court, utilisé dans les traces de journal. */
    String id();

    /** Applique la part du système à la configuration de worldgen. */
    void configure(RegistryAccess access);

    /** Revient à l'état par défaut. */
    void reset();
}
