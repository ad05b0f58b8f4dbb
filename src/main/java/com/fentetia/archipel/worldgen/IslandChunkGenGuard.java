package com.fentetia.archipel.worldgen;

/**
 * Drapeau levé pendant que le générateur d'un monde d'îles remplit un chunk, pour que l'aquifère
 * sache qu'il doit assécher les grottes sous les îles.
 *
 * <p>Un seul drapeau pour tout le processus, pas un par thread : il est levé là où
 * {@code fillFromNoise} est appelé, mais ce travail s'achève sur des threads ouvriers, où
 * l'aquifère le lit.</p>
 */
public final class IslandChunkGenGuard {

    private static volatile boolean active;

    private IslandChunkGenGuard() {}

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }
}
