// Stand-in for Minecraft's HolderLookup (host class): only its Provider type, handed to saved data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
