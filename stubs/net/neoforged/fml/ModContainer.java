// Stand-in for NeoForge's ModContainer (host class): a loaded mod, its configs and extension points.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(final String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    /**
     * Here the config is only listed; NeoForge's registerConfig also tracks its file so it gets
     * loaded.
     */
    public void registerConfig(final ModConfig.Type type, final ModConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }

    public <T> void registerExtensionPoint(final Class<T> type, final T extension) {
        extensions.put(type, extension);
    }

    public <T> Optional<T> getCustomExtension(final Class<T> type) {
        return Optional.ofNullable(type.cast(extensions.get(type)));
    }
}
