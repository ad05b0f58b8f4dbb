package com.fentetia.archipel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The config file the example host reads at boot: written by a test, then back to the defaults. */
public final class TestConfig {
    /**
     * Must be the path boot reads: config/ followed by the config's file name.
     */
    private static final Path FILE = Path.of("config/archipel_fentetia-common.toml");

    private TestConfig() {}

    public static void write(final String toml) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, toml);
    }

    public static void reset() throws IOException {
        Files.deleteIfExists(FILE);
        // Reloaded here as well, so the values are back before the next boot.
        ArchipelConfig.SPEC.load(FILE);
    }
}
