// Stand-in for NeoForge's TranslatableEnum (host class): an enum config value with a display name.
package net.neoforged.neoforge.common;

import net.minecraft.network.chat.Component;

public interface TranslatableEnum {
    Component getTranslatedName();
}
