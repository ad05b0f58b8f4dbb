package com.fentetia.archipel.worldgen;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Rotation;

/**
 * L'épave de proche côte : une par île, en mer à quelques dizaines de blocs du rivage.
 *
 * <p>Le site (position, hauteur du pont, coque, orientation) dérive uniquement de la graine du monde et
 * du centre de l'île ; il est mis en cache par île.</p>
 */
final class IslandWrecks {
    private IslandWrecks() {}

    /** Distance minimale à la côte d'un site (blocs). */
    private static final double MIN_FROM_COAST = 8.0;
    /** Distance maximale à la côte d'un site (blocs). */
    static final int MAX_FROM_COAST = 50;

    /** Au-delà de ce pastEdge côté mer, un chunk ne porte pas de coque. */
    static final double CHUNK_BAND = 81.0;

    /** Coques vanilla des épaves, chemins sans espace de noms. */
    static final String[] HULLS = {
            "shipwreck/rightsideup_full",
            "shipwreck/rightsideup_full_degraded",
            "shipwreck/sideways_full",
            "shipwreck/sideways_full_degraded",
            "shipwreck/upsidedown_full",
            "shipwreck/upsidedown_full_degraded",
            "shipwreck/with_mast",
            "shipwreck/with_mast_degraded"
    };

    /** Niveau de la mer. */
    private static final int SEA = 63;
    /** Distance à la côte essayée en premier (blocs). */
    private static final double TARGET = 28.0;
    /** Nombre de directions essayées autour de l'île. */
    private static final int ANGLES = 8;
    /** Taille du cache au-delà de laquelle il est vidé. */
    private static final int CACHE_LIMIT = 20000;
    /** Bornes haute et basse du pont de la coque. */
    private static final int FLOOR_Y = 59, FLOOR_LOW = 51;

    /** Demi-emprise horizontale d'une coque (blocs). */
    private static final int HALF_HULL = 15;

    /** Sites déjà calculés, par île ; vidés au changement de monde ou quand le cache devient trop grand. */
    private static final ConcurrentHashMap<Long, Site> SITES = new ConcurrentHashMap<>();
    private static volatile long cachedWorld = Long.MIN_VALUE;

    /**
     * Resetting cachedWorld forces the next call to at() to check the seed again.
     */
    static void clear() {
        SITES.clear();
        cachedWorld = Long.MIN_VALUE;
    }

    static Site at(IslandField.IslandLocation island) {
        long world = IslandField.worldSeed();
        // The whole map is dropped on a seed change or once it holds more than 20000 sites;
        // entries are never evicted one at a time.
        if (world != cachedWorld || SITES.size() > CACHE_LIMIT) {
            SITES.clear();
            cachedWorld = world;
        }
        // The key depends only on the seed and the integer centre; the island radius is not part
        // of it.
        long salt = world
                ^ (long) island.centerX() * 0x9E37_79B9_7F4A_7C15L
                ^ (long) island.centerZ() * 0xC2B2_AE3D_27D4_EB4FL;
        // find depends only on the island and the salt, so recomputing after a clear yields the
        // same site.
        return SITES.computeIfAbsent(salt, s -> find(island, s));
    }

    /** Un site d'épave : position, pont, orientation, coque, sel et distance à la côte. */
    record Site(int x, int z, int floorY, Rotation rotation, int hull, long salt, int fromCoast) {
        /**
         * True when the ±15-block hull square overlaps the 16×16 chunk. Example: a site at x 100
         * covers 85..115, so a chunk starting at 112 overlaps and one starting at 116 does not.
         */
        boolean near(int chunkMinX, int chunkMinZ) {
            return x + HALF_HULL >= chunkMinX && x - HALF_HULL <= chunkMinX + 15
                    && z + HALF_HULL >= chunkMinZ && z - HALF_HULL <= chunkMinZ + 15;
        }
    }

    private static Site find(IslandField.IslandLocation island, long salt) {
        // Départ stable par île, puis tour des huit directions : le premier site à bonne distance de la
        // côte l'emporte, sinon le premier trouvé, sinon un site forcé.
        int first = Math.floorMod(mix(salt, 1), ANGLES);
        Site fallback = null;
        for (int k = 0; k < ANGLES; k++) {
            double angle = (first + k) * (Math.PI / 4.0);
            Site site = along(island, salt, angle);
            if (site != null) {
                if (site.fromCoast() >= MIN_FROM_COAST && site.fromCoast() <= MAX_FROM_COAST)
                    return site;
                if (fallback == null) fallback = site;
            }
        }
        return fallback != null ? fallback : forced(island, salt);
    }

    /** Cherche un site sur un rayon partant du centre ; {@code null} si aucun ne convient. */
    private static Site along(IslandField.IslandLocation island, long salt, double angle) {
        double dx = Math.cos(angle), dz = Math.sin(angle);
        double coast = coastAlong(island, dx, dz);
        // Also rejects -1, the value for a probe that lands outside this island.
        if (coast < 4.0) return null; // côte introuvable dans cette direction
        // 28 blocs au-delà de la côte d'abord, puis 16 et 40 : trois positions sur le même rayon.
        for (double clearance : new double[] { TARGET, 16, 40 }) {
            // Example: with coast 60 and dx 1, the first probe sits 88 blocks east of the centre.
            int x = island.centerX() + (int) Math.round(dx * (coast + clearance));
            int z = island.centerZ() + (int) Math.round(dz * (coast + clearance));
            IslandField.Column column = IslandField.column(x, z);
            if (!ownedBy(column, island)) continue; // colonne d'une autre île ou de personne
            double pastEdge = column.pastEdge();
            IslandField.Zone zone = column.sample().zone();
            // En mer, ni terre ni plage, à bonne distance de la côte.
            if (zone == IslandField.Zone.LAND
                    || zone == IslandField.Zone.BEACH
                    || pastEdge < MIN_FROM_COAST
                    || pastEdge > MAX_FROM_COAST)
                continue;
            // Diagonals, where |dx| equals |dz|, count as the east-west axis.
            return site(island, salt, x, z, column, pastEdge, Math.abs(dx) >= Math.abs(dz));
        }
        return null;
    }

    /** Aucun rayon convenable : site forcé à 28 blocs au-delà du rayon de l'île, dans la direction de
     *  départ. */
    private static Site forced(IslandField.IslandLocation island, long salt) {
        double angle = Math.floorMod(mix(salt, 1), ANGLES) * (Math.PI / 4.0);
        double dx = Math.cos(angle), dz = Math.sin(angle);
        // The radius is floored at 8 so a tiny island still puts the site clear of its centre.
        double coast = Math.max(island.radius(), MIN_FROM_COAST);
        int x = island.centerX() + (int) Math.round(dx * (coast + TARGET));
        int z = island.centerZ() + (int) Math.round(dz * (coast + TARGET));
        IslandField.Column column = IslandField.column(x, z);
        double past = column.pastEdge();
        // Distance aberrante ou trop courte : on retient la distance visée.
        double fromCoast = past > 1_000_000 || past < MIN_FROM_COAST ? TARGET : past;
        return site(island, salt, x, z, column, fromCoast, Math.abs(dx) >= Math.abs(dz));
    }

    private static Site site(IslandField.IslandLocation island, long salt,
                             int x, int z, IslandField.Column column, double fromCoast, boolean east) {
        // Example: surface 47.3 gives ground 47, which is clamped up to 51; surface 62.0 gives 61,
        // which is clamped down to 59.
        int groundY = Mth.ceil(column.surfaceY()) - 1;
        int floorY = Mth.clamp(groundY, FLOOR_LOW, FLOOR_Y);
        // floorMod keeps the index in 0..7 even when mix returns a negative value.
        int hull = Math.floorMod(mix(salt, 3), HULLS.length);
        // Orientation selon l'axe dominant de la direction du site, sens tiré du sel.
        Rotation rotation = rotation(east, salt);
        return new Site(x, z, floorY, rotation, hull, salt,
                (int) Math.round(Math.min(fromCoast, MAX_FROM_COAST)));
    }

    /** Distance du centre à la côte dans la direction donnée (blocs), ou −1 si le point sondé
     *  n'appartient pas à l'île. */
    private static double coastAlong(IslandField.IslandLocation island, double dx, double dz) {
        // Each pass estimates the coast as d minus pastEdge. Example: at d 100 with pastEdge 10,
        // the coast is 90; the gap of 10 is 3 or more, so the second pass probes at 90. After two
        // passes the last estimate is returned unchecked.
        double d = Math.max(MIN_FROM_COAST, island.radius());
        for (int pass = 0; pass < 2; pass++) { // deux passes de resserrement au plus
            int x = island.centerX() + (int) Math.round(dx * d);
            int z = island.centerZ() + (int) Math.round(dz * d);
            IslandField.Column column = IslandField.column(x, z);
            if (!ownedBy(column, island)) return -1.0;
            double coast = d - column.pastEdge();
            if (Math.abs(coast - d) < 3.0) return coast; // convergé
            // The floor of 4 keeps the probe away from the centre, matching the rejection
            // threshold in along.
            d = Math.max(4.0, coast);
        }
        return d;
    }

    /** La colonne appartient-elle à cette île ? */
    private static boolean ownedBy(IslandField.Column column, IslandField.IslandLocation island) {
        IslandField.IslandContext owner = column.owner();
        // Islands are matched by integer centre only.
        return owner != null
                && owner.centerX() == island.centerX()
                && owner.centerZ() == island.centerZ();
    }

    /**
     * Rotation de la coque : l'axe suit la direction dominante du site, le sens est tiré du sel.
     */
    private static Rotation rotation(boolean east, long salt) {
        // Uses the low bit of its own stream. The east-west axis gets NONE or CLOCKWISE_180; the
        // north-south axis gets the two 90-degree turns.
        boolean flipped = (mix(salt, 4) & 1) == 0;
        if (east) return flipped ? Rotation.NONE : Rotation.CLOCKWISE_180;
        return flipped ? Rotation.CLOCKWISE_90 : Rotation.COUNTERCLOCKWISE_90;
    }

    /**
     * Scrambles the bits so that nearby salts give unrelated results. Each extra value is a
     * separate stream: 1 for direction, 3 for hull, 4 for flip. It returns the low 32 bits, which
     * can be negative.
     */
    private static int mix(long salt, int extra) {
        long x = salt ^ (long) extra * 0x9E37_79B9_7F4A_7C15L;
        x = (x ^ (x >>> 30)) * 0xBF58_476D_1CE4_E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D0_49BB_1331_11EBL;
        x ^= x >>> 31;
        return (int) x;
    }
}
