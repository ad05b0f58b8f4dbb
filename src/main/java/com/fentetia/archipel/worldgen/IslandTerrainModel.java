package com.fentetia.archipel.worldgen;

import net.minecraft.util.Mth;

/**
 * La hauteur de surface qu'une île donne à une colonne, et la densité de terrain qui en découle.
 *
 * <p>Tout se règle sur pastEdge. Au large, le fond descend du niveau de la plage au haut-fond
 * ({@link IslandField#COAST_RAMP}), suit le plancher de la zone OCEAN puis rejoint le fond du large
 * ({@link IslandField#SEABED_RAMP}). Sur la plage, la surface reste à un bloc du niveau 63. À
 * l'intérieur, le relief de l'île (massifs, profil, rugosité, texture) monte depuis la plage sur une
 * rampe propre à la côte : large sur le sable, courte sur une falaise.</p>
 */
final class IslandTerrainModel {

    /** Fond du large avant Deeper Oceans : celui de l'échantillon DEEP_OCEAN. */
    private static final double DEEP_FLOOR = 28.0;

    /** Plancher de la zone OCEAN, au rivage et à son bord du large. */
    private static final double SHELF_TOP = 48.0;
    private static final double SHELF_BOTTOM = 35.0;

    /** Rayon à partir duquel une île porte tout son relief. */
    private static final double FULL_RELIEF_RADIUS = 1800.0;

    /** La rampe intérieure ne prend jamais plus que cette part de l'île qui reste derrière la plage. */
    private static final double MAX_RAMP_SHARE = 0.6;

    /** Portée d'un massif, en multiples de son étalement. */
    private static final double MASSIF_REACH = 1.6;

    /** Bornes de la densité, celles d'IslandTerrainDensity. */
    private static final double DENSITY_LIMIT = 64.0;

    private IslandTerrainModel() {}

    /** Y du fond du large, approfondi par Deeper Oceans. */
    static double deepFloor() {
        return OceanDepth.deepen(DEEP_FLOOR);
    }

    /** La surface que cette île donne à la colonne. */
    static double islandProfile(int blockX, int blockZ, IslandField.IslandContext ctx) {
        double pastEdge = ctx.pastEdge();
        if (pastEdge > 0.0) {
            return OceanDepth.deepen(seabed(pastEdge));
        }
        IslandCharacter character = ctx.character();
        double beachWidth = character.beachWidth();
        if (pastEdge > -beachWidth) {
            // La plage monte d'un bloc, du rivage à la terre.
            return IslandField.BEACH_LEVEL - pastEdge / beachWidth;
        }
        double radius = ctx.baseRadius();
        double ramp = Math.max(1.0, Math.min(character.coast().shoreBand() * radius,
                MAX_RAMP_SHARE * (ctx.effectiveRadius() - beachWidth)));
        double rise = smoothstep(Math.min(1.0, (-pastEdge - beachWidth) / ramp));
        IslandTerrainProfile profile = IslandField.terrainProfile(ctx.seed());
        // Les grandes îles portent plus haut.
        double size = Math.pow(Math.min(1.0, radius / FULL_RELIEF_RADIUS), 0.6);
        double rough = Mth.clamp(character.reliefRoughness(), 0.5, 1.6);
        double relief = profile.peak() * (0.71 + 0.27 * rough)
                * Mth.lerp(massifs(blockX, blockZ, ctx), profile.floor(), 1.0)
                + profile.texture() * rough * IslandField.smoothHeight(blockX, blockZ, ctx.seed());
        return IslandField.BEACH_LEVEL + 1.0 + rise * size * relief;
    }

    /** Positive sous la surface de la colonne, négative au-dessus. */
    static double terrainDensity(int blockX, int blockY, int blockZ) {
        return Mth.clamp(IslandField.column(blockX, blockZ).surfaceY() - blockY, -DENSITY_LIMIT, DENSITY_LIMIT);
    }

    /** Fond marin, avant Deeper Oceans, à {@code pastEdge} blocs au large du rivage. */
    private static double seabed(double pastEdge) {
        if (pastEdge >= IslandField.SHALLOW_OCEAN + IslandField.SEABED_RAMP) {
            return DEEP_FLOOR;
        }
        if (pastEdge > IslandField.SHALLOW_OCEAN) {
            return Mth.lerp(smoothstep((pastEdge - IslandField.SHALLOW_OCEAN) / IslandField.SEABED_RAMP),
                    SHELF_BOTTOM, DEEP_FLOOR);
        }
        double shelf = Mth.lerp(smoothstep(pastEdge / IslandField.SHALLOW_OCEAN), SHELF_TOP, SHELF_BOTTOM);
        if (pastEdge >= IslandField.COAST_RAMP) {
            return shelf;
        }
        // Départ lent : la bande de plage au large reste à un bloc du niveau 63.
        double t = pastEdge / IslandField.COAST_RAMP;
        return Mth.lerp(t * t, IslandField.BEACH_LEVEL, shelf);
    }

    /** Union des massifs de l'île dans [0, 1]. */
    private static double massifs(int blockX, int blockZ, IslandField.IslandContext ctx) {
        double radius = ctx.baseRadius();
        double clear = 1.0;
        for (IslandCharacter.Massif massif : ctx.character().massifs()) {
            double dx = blockX - ctx.centerX() - massif.u() * radius;
            double dz = blockZ - ctx.centerZ() - massif.v() * radius;
            double reach = MASSIF_REACH * massif.spread() * radius;
            double q = (dx * dx + dz * dz) / (reach * reach);
            if (q < 1.0) {
                clear *= 1.0 - massif.weight() * (1.0 - q) * (1.0 - q);
            }
        }
        return 1.0 - clear;
    }

    private static double smoothstep(double t) {
        return t * t * (3.0 - 2.0 * t);
    }
}
