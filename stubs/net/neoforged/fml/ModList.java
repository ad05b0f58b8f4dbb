// Stand-in for NeoForge's ModList (host class): the ids of the loaded mods.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> mods = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(final String modId) {
        return mods.contains(modId);
    }

    public void add(final String modId) {
        mods.add(modId);
    }

    public void remove(final String modId) {
        mods.remove(modId);
    }
}
