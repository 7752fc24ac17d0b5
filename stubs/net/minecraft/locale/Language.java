// Stand-in for Minecraft's Language: English only, read from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import net.neoforged.fml.loading.ClasspathResources;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language lang = new Language();
        for (String name : ClasspathResources.list("assets")) {
            if (!name.matches("assets/[^/]+/lang/en_us\\.json")) continue;
            try {
                Enumeration<URL> urls = Language.class.getClassLoader().getResources(name);
                while (urls.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                            lang.entries.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return lang;
    }

    public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }
}
