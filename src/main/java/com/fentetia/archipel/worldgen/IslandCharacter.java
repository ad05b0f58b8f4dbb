package com.fentetia.archipel.worldgen;

import net.minecraft.util.Mth;

/**
 * Identité d'UNE île : une combinaison composée déterministe de sa graine.
 *
 * <p>Là où le champ terrain dote chaque île d'un NOMBRE de paramètres (rayon, creux,
 * crêtes...), ce type lui donne une IDENTITÉ QUALITATIVE : une silhouette nommée, une
 * côte nommée, un raccourcissement, un à trois massifs, et parfois une échancrure. Tout
 * vient d'un {@link IslandField#rand01 hash} : une graine reproduit exactement son île, et
 * deux îles ne se ressemblent pas simplement parce qu'elles ont des valeurs un peu
 * différentes — elles ne partagent pas la même nature.</p>
 */
public record IslandCharacter(
        Silhouette silhouette,
        Coast coast,
        /** Raccourcissement de l'île, tiré entre les bornes de la silhouette. */
        double squash,
        /** Orientation de l'axe majeur, en radians, dans [0, π). */
        double orientation,
        /** Force du bruit de contour, tirée entre les bornes de la silhouette. */
        double warpFraction,
        /** Les massifs de relief : un à trois. */
        Massif[] massifs,
        /** Découpe taillée dans le contour, ou null. */
        Bite bite,
        /** Brèche angulaire dans la côte, ou null. */
        AngularGap angularGap,
        /** Facteur de taille propre à l'île. */
        double sizeScale,
        /** Quantité de relief propre à l'île. */
        double reliefRoughness,
        /** Part de l'altitude portée par le plancher régional. */
        double regionalFloorShare,
        /** Largeur du rebord praticable, tirée entre les bornes de la côte. */
        double beachWidth,
        /** Densité propre des hauts-fonds et parcelles de récif autour de l'île. */
        double reefDensity) {

    /**
     * Une silhouette nommée. {@code lobeStrength} = force des lobes (promontoires,
     * baies) ; {@code skew} = étirement asymétrique.
     */
    public enum Silhouette {
        /**
         * Constructor order is squashMin, squashMax, lobeStrength, skew, warpMin, warpMax, not
         * field order: COMPACT squashes 0.78–1.00, lobes 0.55, no skew, warp 0.05–0.12.
         */
        COMPACT(0.78, 1.00, 0.55, 0.00, 0.05, 0.12),
        ELONGATED(0.22, 0.44, 0.70, 0.00, 0.10, 0.20),
        LOBED(0.52, 0.86, 1.55, 0.00, 0.16, 0.28),
        CRESCENT(0.34, 0.62, 0.55, 0.38, 0.12, 0.22),
        RUGGED(0.46, 0.90, 1.15, 0.00, 0.22, 0.34),
        /** Longue et ondulée. */
        SERPENTINE(0.14, 0.32, 0.62, 0.06, 0.20, 0.36),
        /** Un anneau creux. */
        DONUT(0.72, 0.96, 0.35, 0.00, 0.06, 0.14),
        /** Une île échancrée par une brèche angulaire. */
        THREE_QUARTER(0.58, 0.88, 0.72, 0.00, 0.12, 0.22),
        /** Une pointe recourbée. */
        HOOK(0.28, 0.52, 0.88, 0.28, 0.14, 0.26),
        /** Des bras tortueux autour d'un cœur. */
        MEANDER(0.20, 0.42, 0.95, 0.10, 0.16, 0.30);

        /**
         * Seeds index this array by position, so reordering or adding constants changes the
         * silhouette of every existing seed.
         */
        static final Silhouette[] VALUES = values();

        private final double squashMin;
        private final double squashMax;
        private final double warpMin;
        private final double warpMax;

        private final double lobeStrength;

        private final double skew;

        Silhouette(double squashMin, double squashMax,
                   double lobeStrength, double skew,
                   double warpMin, double warpMax) {
            this.squashMin = squashMin;
            this.squashMax = squashMax;
            this.lobeStrength = lobeStrength;
            this.skew = skew;
            this.warpMin = warpMin;
            this.warpMax = warpMax;
        }

        public double lobeStrength() {
            return lobeStrength;
        }

        public double skew() {
            return skew;
        }
    }

    /**
     * Le rebord entre mer et terre : largeur de bande côtière, bornes de plage et
     * bornes de densité de récif.
     */
    public enum Coast {
        /**
         * Columns are shoreBand, beachMin, beachMax, reefMin, reefMax; CLIFF's 0–0 beach bounds
         * always give a beach width of 0.
         */
        SANDY(0.46, 6, 14, 0.12, 0.38),
        /** Dunes : plage large, peu de récif. */
        DUNES(0.40, 11, 20, 0.00, 0.12),
        ROCKY(0.20, 1, 4, 0.25, 0.55),
        CLIFF(0.10, 0, 0, 0.10, 0.30),
        REEF(0.32, 2, 5, 0.65, 1.00);

        /**
         * Indexed by seed position like Silhouette.VALUES, so constant order is part of every
         * seed's output.
         */
        static final Coast[] VALUES = values();

        private final double shoreBand;
        private final double beachMin;
        private final double beachMax;
        private final double reefMin;
        private final double reefMax;

        Coast(double shoreBand, double beachMin, double beachMax, double reefMin, double reefMax) {
            this.shoreBand = shoreBand;
            this.beachMin = beachMin;
            this.beachMax = beachMax;
            this.reefMin = reefMin;
            this.reefMax = reefMax;
        }

        public double shoreBand() {
            return shoreBand;
        }

        /** Vraie seulement pour les rivages rocheux. */
        public boolean stony() {
            return this == ROCKY;
        }
    }

    /**
     * Une masse de relief. {@code u/v} son centre (fraction du rayon), {@code spread} sa
     * taille (fraction du rayon), {@code weight} son poids relatif.
     */
    public record Massif(double u, double v, double spread, double weight) {
    }

    /**
     * Une découpe circulaire du contour : centre {@code u/v} et rayon, en fractions du
     * rayon de l'île.
     */
    public record Bite(double u, double v, double radius) {
    }

    /**
     * Un secteur de l'azimut où la côte s'ouvre.
     *
     * @param centerAngle angle (radians) du milieu de la brèche
     * @param widthRadians ouverture totale de la brèche
     */
    public record AngularGap(double centerAngle, double widthRadians) {
    }

    /**
     * Tire toute l'identité de l'île depuis sa graine ; chaque choix a son propre sel.
     */
    public static IslandCharacter of(long isleSeed) {
        // Unsigned shift keeps the value non-negative; silhouette reads from bit 3, coast from bit
        // 9, massif count from bit 17.
        Silhouette silhouette = Silhouette.VALUES[
                Math.floorMod(isleSeed >>> 3, Silhouette.VALUES.length)];
        Coast coast = Coast.VALUES[
                Math.floorMod(isleSeed >>> 9, Coast.VALUES.length)];
        // Only CRESCENT and HOOK get an edge bite and DONUT a central hole; every other silhouette
        // leaves bite null.
        Bite biteShape = switch (silhouette) {
            case CRESCENT, HOOK -> bite(isleSeed);
            case DONUT -> ringHole(isleSeed);
            default -> null;
        };
        AngularGap gap = switch (silhouette) {
            // The ±14% modulation puts the gap width between about 1.135 and 1.504 radians.
            case THREE_QUARTER -> angularGap(isleSeed, 1.319468914507713);
            default -> null;
        };
        // Each draw has its own salt; salts 60–71 belong to the massifs, so a new draw needs an
        // unused salt or it will correlate with an existing attribute.
        return new IslandCharacter(
                silhouette,
                coast,
                Mth.lerp(IslandField.rand01(isleSeed, 52),
                        silhouette.squashMin, silhouette.squashMax),
                IslandField.rand01(isleSeed, 53) * Math.PI,
                Mth.lerp(IslandField.rand01(isleSeed, 54),
                        silhouette.warpMin, silhouette.warpMax),
                massifs(isleSeed),
                biteShape,
                gap,
                sizeScale(isleSeed),
                reliefRoughness(isleSeed, silhouette),
                Mth.lerp(IslandField.rand01(isleSeed, 56), 0.10, 0.50),
                Mth.lerp(IslandField.rand01(isleSeed, 57), coast.beachMin, coast.beachMax),
                Mth.lerp(IslandField.rand01(isleSeed, 58), coast.reefMin, coast.reefMax));
    }

    /**
     * Atteinte de l'île dans la direction {@code angle}, relative à son rayon nominal.
     * Réduite près du centre de la brèche, elle remonte doucement vers 1 ; au-delà
     * de la bande de transition, rend 1.
     */
    public static double angularReach(double angle, AngularGap gap) {
        // Callers must pass a non-null gap; offset lies in [0, π].
        double offset = angleDifference(angle, gap.centerAngle());
        double gapHalf = gap.widthRadians() * 0.5;
        // Transition band is 1.65 half-widths: with width 1.32, half is 0.66 and band about 1.09;
        // at offset 0.545 smoothstep gives 0.5, so reach is 0.81.
        double oceanBand = gapHalf * 1.65;
        // A zero-width gap makes the band 0 and returns 1 here, so the division below never sees
        // zero.
        if (offset >= oceanBand) return 1.0;
        double blend = smoothstep(offset / oceanBand);
        return Mth.lerp(blend, 0.62, 1.0);
    }

    /** Écart d'angle le plus court, dans [0, π]. */
    private static double angleDifference(double a, double b) {
        // Folding above π gives the short way round: a = 0.1, b = 6.2 gives 6.1, then 2π − 6.1 ≈
        // 0.18.
        double delta = Math.abs(a - b) % (2.0 * Math.PI);
        if (delta > Math.PI) delta = 2.0 * Math.PI - delta;
        return delta;
    }

    private static double smoothstep(double value) {
        // No clamping; angularReach only passes values in [0, 1).
        return value * value * (3.0 - 2.0 * value);
    }

    /**
     * La brèche d'une île échancrée : direction aléatoire, largeur nominale modulée
     * de ±14 %.
     */
    private static AngularGap angularGap(long isleSeed, double width) {
        double angle = IslandField.rand01(isleSeed, 76) * 2.0 * Math.PI;
        double w = width * Mth.lerp(IslandField.rand01(isleSeed, 77), 0.86, 1.14);
        return new AngularGap(angle, w);
    }

    /**
     * La plupart des îles gardent leur gabarit, les autres rétrécissent.
     */
    private static double sizeScale(long isleSeed) {
        double roll = IslandField.rand01(isleSeed, 59);
        // 18% of islands shrink to 0.58–0.78, the next 18% to 0.78–0.92, and the remaining 64%
        // keep 1.0.
        if (roll < 0.18) return Mth.lerp(IslandField.rand01(isleSeed, 80), 0.58, 0.78);
        if (roll < 0.36) return Mth.lerp(IslandField.rand01(isleSeed, 81), 0.78, 0.92);
        return 1.0;
    }

    private static double reliefRoughness(long isleSeed, Silhouette silhouette) {
        // Base is 0.42–1.72; after the silhouette factor RUGGED, SERPENTINE and MEANDER reach up
        // to about 2.20, COMPACT and DONUT drop to about 0.30.
        double base = Mth.lerp(IslandField.rand01(isleSeed, 55), 0.42, 1.72);
        return switch (silhouette) {
            case RUGGED, SERPENTINE, MEANDER -> base * Mth.lerp(IslandField.rand01(isleSeed, 83), 1.05, 1.28);
            case COMPACT, DONUT -> base * Mth.lerp(IslandField.rand01(isleSeed, 84), 0.72, 0.95);
            default -> base;
        };
    }

    /** L'anneau creux : un peu hors-centre et rayon modéré — l'anneau doit survivre au trou. */
    private static Bite ringHole(long isleSeed) {
        // Offset is at most 0.24 and the radius upper bound shrinks by half the offset, so offset
        // plus radius never exceeds 0.56 and the rim survives.
        double off = 0.24 * IslandField.rand01(isleSeed, 79);
        double angle = IslandField.rand01(isleSeed, 85) * 2.0 * Math.PI;
        return new Bite(
                off * Math.cos(angle),
                off * Math.sin(angle),
                Mth.lerp(IslandField.rand01(isleSeed, 86), 0.24, 0.44 - 0.5 * off));
    }

    /** La découpe : centre près du bord de l'île, en rayons d'île. */
    private static Bite bite(long isleSeed) {
        double angle = IslandField.rand01(isleSeed, 72) * 2.0 * Math.PI;
        // A centre 0.85–1.20 radii out with a radius of 0.55–0.90 always straddles the nominal
        // edge.
        double distance = Mth.lerp(IslandField.rand01(isleSeed, 73), 0.85, 1.20);
        return new Bite(
                distance * Math.cos(angle),
                distance * Math.sin(angle),
                Mth.lerp(IslandField.rand01(isleSeed, 74), 0.55, 0.90));
    }

    /**
     * Un à trois massifs. Le premier porte le poids plein, les suivants sont plus
     * légers.
     */
    private static Massif[] massifs(long isleSeed) {
        // One to three massifs.
        int count = 1 + Math.floorMod(isleSeed >>> 17, 3);
        Massif[] result = new Massif[count];
        for (int index = 0; index < count; index++) {
            // Four draws per massif at stride 4, so three massifs use salts 60 to 71.
            int salt = 60 + index * 4;
            double angle = IslandField.rand01(isleSeed, salt) * 2.0 * Math.PI;
            // The square root spreads centres evenly over the disc of radius 0.62 instead of
            // clustering them at the middle.
            double distance = 0.62 * Math.sqrt(IslandField.rand01(isleSeed, salt + 1));
            double spread = Mth.lerp(IslandField.rand01(isleSeed, salt + 2), 0.28, 0.72);
            double weight = index == 0 ? 1.0
                    : Mth.lerp(IslandField.rand01(isleSeed, salt + 3), 0.40, 0.85);
            result[index] = new Massif(
                    distance * Math.cos(angle), distance * Math.sin(angle), spread, weight);
        }
        return result;
    }
}
