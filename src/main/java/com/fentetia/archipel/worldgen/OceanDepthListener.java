package com.fentetia.archipel.worldgen;

import net.minecraft.core.RegistryAccess;

/** Écouteur qui délègue le réglage de la profondeur des océans à {@link OceanDepth}. */
final class OceanDepthListener implements WorldgenListener {

    @Override
    public String id() {
        // Only used as a label in log lines.
        return "deeper_oceans";
    }

    @Override
    public void configure(RegistryAccess access) {
        // The registry access is not used; OceanDepth configures itself without it.
        OceanDepth.configure();
    }

    @Override
    public void reset() {
        OceanDepth.reset();
    }
}
