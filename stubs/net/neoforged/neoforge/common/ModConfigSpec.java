// Stand-in for NeoForge's ModConfigSpec (host class): the options of a config file, read from TOML with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Builds typed options and fills them from one TOML file; each option falls back to its default
 * when it is absent or invalid.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(final List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reads the file: each option takes its value there when present and valid, else its default. */
    public void load(final Path file) {
        final Config config = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        for (final ConfigValue<?> value : values) {
            value.load(config.get(value.path));
        }
        loaded = true;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments are for the file's readers; nothing here writes the file. */
        public Builder comment(final String comment) {
            // The comment is dropped here, unlike NeoForge, which writes it above the option in
            // the file.
            return this;
        }

        /**
         * This is ignored here, whereas NeoForge marks the option as needing a world restart.
         */
        public Builder worldRestart() {
            return this;
        }

        public Builder push(final String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(final String name, final boolean defaultValue) {
            return new BooleanValue(this, name, defaultValue);
        }

        public IntValue defineInRange(final String name, final int defaultValue, final int min, final int max) {
            return new IntValue(this, name, defaultValue, min, max);
        }

        public DoubleValue defineInRange(final String name, final double defaultValue, final double min, final double max) {
            return new DoubleValue(this, name, defaultValue, min, max);
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(final String name, final E defaultValue) {
            return new EnumValue<>(this, name, defaultValue);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        /** Dotted path in the file, e.g. "worldgen.island_wrecks". */
        private final String path;
        private final T defaultValue;
        /** The file's raw value as T, or null when it is not valid. */
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(final Builder builder, final String name, final T defaultValue, final Function<Object, T> reader) {
            final List<String> keys = new ArrayList<>(builder.path);
            keys.add(name);
            this.path = String.join(".", keys);
            this.defaultValue = defaultValue;
            this.reader = reader;
            builder.values.add(this);
        }

        void load(final Object raw) {
            value = raw == null ? null : reader.apply(raw);
        }

        @Override
        public T get() {
            // Before load, this stub returns the default, unlike NeoForge, which throws when a
            // value is read before its config is loaded.
            return value != null ? value : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(final Builder builder, final String name, final boolean defaultValue) {
            super(builder, name, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(final Builder builder, final String name, final int defaultValue, final int min, final int max) {
            super(builder, name, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max ? i : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(final Builder builder, final String name, final double defaultValue, final double min, final double max) {
            super(builder, name, defaultValue, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(final Builder builder, final String name, final E defaultValue) {
            super(builder, name, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(e -> e.name().equals(raw)).findFirst().orElse(null));
        }
    }
}
