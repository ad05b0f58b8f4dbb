package com.fentetia.archipel.worldgen;

/**
 * Le genre de relief d'une île, tiré par {@link IslandField#terrainProfile} au prorata de {@code share}.
 *
 * <p>{@code peak} : hauteur au-dessus de la mer du sommet d'une grande île ; {@code floor} : part de
 * ce sommet que garde le terrain loin des massifs ; {@code texture} : amplitude des bosses, en blocs.</p>
 */
enum IslandTerrainProfile {
    /** Basses terres. */
    LOWLAND(0.22, 28.0, 0.30, 6.0),
    HILLY(0.38, 62.0, 0.20, 12.0),
    /** Hautes terres tabulaires. */
    PLATEAU(0.22, 84.0, 0.55, 7.0),
    MOUNTAINOUS(0.18, 116.0, 0.10, 14.0);

    private final double share;
    private final double peak;
    private final double floor;
    private final double texture;

    IslandTerrainProfile(double share, double peak, double floor, double texture) {
        this.share = share;
        this.peak = peak;
        this.floor = floor;
        this.texture = texture;
    }

    double share() {
        return share;
    }

    double peak() {
        return peak;
    }

    double floor() {
        return floor;
    }

    double texture() {
        return texture;
    }
}
