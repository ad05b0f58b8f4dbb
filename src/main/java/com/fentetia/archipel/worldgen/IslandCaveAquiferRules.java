package com.fentetia.archipel.worldgen;

/**
 * Policy for where the vanilla aquifer may place water around the islands.
 */
public final class IslandCaveAquiferRules {

    private IslandCaveAquiferRules() {
    }

    /** May the vanilla global aquifer flood this exact block position? */
    public static boolean allowsAquiferAt(int blockX, int blockY, int blockZ) {
        int surface = IslandField.surfaceY(blockX, blockZ);
        IslandField.Sample sample = IslandField.sample(blockX, blockZ);
        // On a beach past the island's edge, water is allowed from the surface up to sea level.
        if (sample.zone() == IslandField.Zone.BEACH) {
            IslandField.IslandContext owner = IslandField.column(blockX, blockZ).owner();
            // Only beaches past the island edge with an owning island take water, and only from
            // their surface to sea level.
            if (owner != null && owner.pastEdge() > 0.0D && blockY >= surface && blockY <= IslandField.WATER_LEVEL) {
                return true;
            }
        }

        return switch (sample.zone()) {
            case LAND, BEACH -> false;
            // Ocean columns allow the aquifer at or above their surface only.
            case OCEAN, DEEP_OCEAN -> blockY >= surface;
        };
    }

    /**
     * Whether aquifer water at this position should be removed: any block below the surface
     * of a land or beach column.
     */
    public static boolean stripMisplacedAquiferWater(int blockX, int blockY, int blockZ) {
        int surface = IslandField.surfaceY(blockX, blockZ);
        // Water at or above the surface is never removed, whatever the zone.
        if (blockY >= surface) {
            return false;
        }

        IslandField.Sample sample = IslandField.sample(blockX, blockZ);
        return sample.zone() == IslandField.Zone.LAND || sample.zone() == IslandField.Zone.BEACH;
    }
}
