// Stand-in for Minecraft's ResourceManager (host class): reads the data and asset JSON files on the classpath.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Reads JSON straight off the classpath through static methods, unlike the game's ResourceManager,
 * which is an interface over the loaded resource packs and has neither listJson nor readJson;
 * there is no pack ordering beyond classpath order.
 */
public final class ResourceManager {
    private ResourceManager() {
    }

    /**
     * Every {@code <root>/<namespace>/<folder>/**.json} of every classpath directory and jar, by
     * {@code namespace:relative/path} (without ".json"); a later classpath entry wins for the same id.
     */
    public static Map<ResourceLocation, JsonElement> listJson(String root, String folder) {
        Map<ResourceLocation, JsonElement> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(root))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) {
                        scan(jar.getPath(root), folder, found);
                    }
                } else {
                    scan(Path.of(uri), folder, found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public static Optional<JsonElement> readJson(String root, ResourceLocation id, String folder) {
        URL url = ResourceManager.class.getClassLoader().getResource(
                root + "/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json");
        if (url == null) {
            return Optional.empty();
        }
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return Optional.of(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void scan(Path base, String folder, Map<ResourceLocation, JsonElement> found) throws IOException {
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(base)) {
            for (Path namespace : namespaces) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        found.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(),
                                path.substring(0, path.length() - ".json".length())),
                                JsonParser.parseString(Files.readString(file)));
                    }
                }
            }
        }
    }
}
