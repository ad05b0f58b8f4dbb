// Stand-in for Minecraft's ComponentUtils (host class): joins components into one text.
package net.minecraft.network.chat;

import java.util.Collection;
import java.util.stream.Collectors;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    public static MutableComponent formatList(Collection<? extends Component> components, Component separator) {
        return Component.literal(components.stream().map(Component::getString)
                .collect(Collectors.joining(separator.getString())));
    }
}
