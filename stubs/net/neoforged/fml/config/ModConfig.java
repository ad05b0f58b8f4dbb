// Stand-in for NeoForge's ModConfig (host class): one config file of a mod and the spec it is read with.
package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(final Type type, final ModConfigSpec spec, final String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /** "<modid>-common.toml". */
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
