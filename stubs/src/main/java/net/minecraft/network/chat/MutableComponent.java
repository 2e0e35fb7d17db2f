// Stand-in for a translatable text component: its text comes from assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MutableComponent implements Component {
    private static final Map<String, Map<?, ?>> LANGS = new HashMap<>();

    public final String key;

    MutableComponent(String key) {
        this.key = key;
    }

    /** The translation, or the key itself where no language file has it. */
    @Override
    public String getString() {
        // The namespace is one of the key's dotted parts ("key.categories.gunlight_bridge").
        for (String namespace : key.split("\\.")) {
            Object text = LANGS.computeIfAbsent(namespace, MutableComponent::load).get(key);
            if (text != null) return text.toString();
        }
        return key;
    }

    private static Map<?, ?> load(String namespace) {
        try (InputStream in = MutableComponent.class.getResourceAsStream(
                "/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? Map.of() : new com.google.gson.Gson().fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
