// Stand-in for Minecraft's MutableComponent: literal text or a translation key with args, plus a recorded colour; not the real game.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.server.packs.resources.ResourceManager;

public class MutableComponent implements Component {
    private final String literal, key;
    private final Object[] args;
    private ChatFormatting formatting;

    MutableComponent(String literal, String key, Object... args) { this.literal = literal; this.key = key; this.args = args; }

    public MutableComponent m_130940_(ChatFormatting formatting) { this.formatting = formatting; return this; }

    public ChatFormatting formatting() { return formatting; }

    public String getString() {
        if (literal != null) return literal;
        String pattern = Lang.TABLE.getOrDefault(key, key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format accepts any Java conversion such as %d or %.2f; the game's translation
            // parser takes only %s, %n$s and %%, and shows a pattern with any other conversion
            // unformatted.
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    public String toString() { return getString(); }

    private static final class Lang {
        static final Map<String, String> TABLE = load();

        static Map<String, String> load() {
            Map<String, String> table = new HashMap<>();
            for (Map.Entry<String, URL> f : ResourceManager.classPathFiles("assets").entrySet()) {
                if (!f.getKey().endsWith("/lang/en_us.json")) continue;
                try (Reader r = new InputStreamReader(f.getValue().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return table;
        }
    }
}
