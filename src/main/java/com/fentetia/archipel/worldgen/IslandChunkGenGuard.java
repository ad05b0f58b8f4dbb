package com.fentetia.archipel.worldgen;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drapeau levé pendant que le générateur d'un monde d'îles remplit des chunks, pour que l'aquifère
 * sache qu'il doit assécher les grottes sous les îles.
 *
 * <p>Un seul drapeau pour tout le processus, pas un par thread : il est levé là où
 * {@code fillFromNoise} est appelé, mais ce travail s'achève sur des threads ouvriers, où
 * l'aquifère le lit. Plusieurs chunks se remplissent à la fois : le drapeau compte les
 * remplissages d'îles en cours, et ne retombe qu'à la fin du dernier.</p>
 */
public final class IslandChunkGenGuard {

    /**
     * A count, not a boolean: with two island fills running, the first end leaves 1 and isActive
     * stays true until the second ends.
     */
    private static final AtomicInteger activeFills = new AtomicInteger();

    private IslandChunkGenGuard() {}

    public static boolean isActive() {
        return activeFills.get() > 0;
    }

    public static void begin() {
        activeFills.incrementAndGet();
    }

    /**
     * Every begin needs exactly one end, or the flag stays raised or drops too early.
     */
    public static void end() {
        activeFills.decrementAndGet();
    }
}
