package com.fentetia.archipel.worldgen;

import com.fentetia.archipel.ArchipelConfig;

import net.minecraft.util.Mth;

/**
 * Les tailles d'île, de la plus petite à la plus grande : {@link IslandField} compte sur cet ordre
 * pour qu'une île d'une taille supérieure efface une plus petite trop proche.
 *
 * <p>Chaque taille a son propre réseau de cellules, plus large que la portée de sa plus grande île :
 * le champ ne regarde que les 3x3 cellules autour d'une colonne.</p>
 */
public enum IslandTier {
    /** Petites îles et îlots. */
    SMALL(IslandField.CELL_SIZE, 0.70, 0.5, 48.0, 145.0),
    MEDIUM(IslandField.CELL_SIZE * 3, 0.50, 0.5, 150.0, 1200.0),
    /** « Large » dans la config. */
    BIG(IslandField.CELL_SIZE * 8, 0.50, 0.8, 1000.0, 2500.0),
    /** « Huge » dans la config : une par cellule, les plus rares. */
    LARGE(IslandField.CELL_SIZE * 16, 0.40, 1.0, 2500.0, 3400.0);

    static final IslandTier[] VALUES = values();

    private final int cellSize;
    private final double centerJitter;
    private final double occupancy;
    private final double minRadius;
    private final double maxRadius;

    IslandTier(int cellSize, double centerJitter, double occupancy, double minRadius, double maxRadius) {
        this.cellSize = cellSize;
        this.centerJitter = centerJitter;
        this.occupancy = occupancy;
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
    }

    /** Pas du réseau, en blocs. */
    int cellSize() {
        return cellSize;
    }

    /** Part de la cellule où le centre de l'île peut tomber. */
    double centerJitter() {
        return centerJitter;
    }

    /** Probabilité qu'une cellule porte une île, fréquences de la config comprises. */
    double occupancy() {
        return ArchipelConfig.occupancy(this, occupancy);
    }

    /** Rayon de base tiré de la graine de l'île entre les bornes de la taille, à l'échelle de la config. */
    double baseRadius(long seed) {
        return Mth.lerp(IslandField.rand01(seed, 1), minRadius, maxRadius) * ArchipelConfig.radiusScale();
    }

    /** Portée maximale de la plus grande île de cette taille. */
    double maxExtent() {
        return IslandField.maxReach(maxRadius);
    }

    public static double smallestRadius() {
        return SMALL.minRadius;
    }

    public static double largestRadius() {
        return LARGE.maxRadius;
    }
}
