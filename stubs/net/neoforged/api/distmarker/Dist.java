// Stand-in for NeoForge's Dist (host class): the physical side a class or mod is meant for.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
