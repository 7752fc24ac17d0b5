// Stand-in internal (no FML counterpart): lists resource names under a prefix in every classpath root
// (directories and jars), for the loader's class scan and for data/asset readers, and reads a JSON resource.
package net.neoforged.fml.loading;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClasspathResources {
    /** Names ("a/b/c.json") of all files below the directory {@code prefix} ("a/b"), sorted. */
    public static TreeSet<String> list(String prefix) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = ClasspathResources.class.getClassLoader().getResources(prefix);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile).forEach(p ->
                                names.add(prefix + "/" + dir.relativize(p).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) url.openConnection();
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) {
                        jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(prefix + "/"))
                                .forEach(e -> names.add(e.getName()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** The JSON object in the resource {@code name} ("data/ns/.../x.json"), or null when there is none. */
    public static JsonObject readJson(String name) {
        try (InputStream in = ClasspathResources.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Reading " + name, e);
        }
    }

    private ClasspathResources() {}
}
