// Stand-in for Minecraft's MutableComponent (host class): a literal or translatable text with its style.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.server.packs.resources.ResourceManager;

public class MutableComponent implements Component {
    private final String text;
    /** The translation arguments; null for a literal text. */
    private final Object[] args;
    /** Kept, but plain text ignores it. */
    private ChatFormatting style;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    /** The literal text, or the key's en_us translation (the bare key if none) with %s / %1$s filled. */
    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        // String.format throws on a bad pattern; the game shows the template text unfilled
        // instead.
        return String.format(Lang.EN_US.getOrDefault(text, text), values);
    }

    /** Every assets/<namespace>/lang/en_us.json on the classpath, read once. */
    private static final class Lang {
        static final Map<String, String> EN_US = new HashMap<>();

        static {
            ResourceManager.listJson("assets", "lang").forEach((id, json) -> {
                if (id.getPath().equals("en_us")) {
                    json.getAsJsonObject().entrySet().forEach(e -> EN_US.put(e.getKey(), e.getValue().getAsString()));
                }
            });
        }
    }
}
