package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Enveloppe les fonctions de densité d'un mod de grotte étranger :
 * renvoie le MIN de leur sortie (plafonné à une valeur inerte),
 * ou la valeur inerte si aucune fonction n'est installée.
 *
 * <p>{@code bound} : les fonctions installées, liées à la graine du monde par {@link #mapAll} ;
 * {@code null} tant que la fonction n'est pas liée.</p>
 */
public record GuestCaveDensity(List<DensityFunction> bound) implements DensityFunction {

    /**
     * The unit codec writes no fields and always decodes to an unbound instance that reads the
     * static guests.
     */
    public static final MapCodec<GuestCaveDensity> DATA_CODEC = MapCodec.unit(new GuestCaveDensity());
    public static final KeyDispatchDataCodec<GuestCaveDensity> CODEC = KeyDispatchDataCodec.of(DATA_CODEC);

    /**
     * This is the ceiling of the output. Taking the minimum against it means guests can only lower
     * the result.
     */
    private static final double INERT = 64.0;

    // Remplacés par GuestCaveListener, lus à chaque évaluation tant que la fonction n'est pas liée.
    private static volatile List<DensityFunction> guests = List.of();

    public GuestCaveDensity() {
        this(null);
    }

    /**
     * A bound instance keeps the list captured by mapAll, while an unbound one sees every later
     * install.
     */
    private List<DensityFunction> current() {
        return bound != null ? bound : guests;
    }

    static void install(List<DensityFunction> next) {
        // Copied so that later changes to the caller's list do not show up here.
        guests = List.copyOf(next);
    }

    @Override
    public double compute(FunctionContext context) {
        List<DensityFunction> current = current();
        if (current.isEmpty()) {
            return INERT;
        }
        double lowest = INERT;
        for (DensityFunction guest : current) {
            lowest = Math.min(lowest, guest.compute(context));
        }
        return lowest;
    }

    @Override
    public void fillArray(double[] values, ContextProvider provider) {
        provider.fillAllDirectly(values, this);
    }

    @Override
    public DensityFunction mapAll(Visitor visitor) {
        // Binding takes a snapshot of the current guests; mapping an instance that is already
        // bound maps its own list.
        return new GuestCaveDensity(current().stream().map(guest -> guest.mapAll(visitor)).toList());
    }

    @Override
    public double minValue() {
        // Never above INERT, which matches what compute can return.
        double lowest = INERT;
        for (DensityFunction guest : current()) {
            lowest = Math.min(lowest, guest.minValue());
        }
        return lowest;
    }

    @Override
    public double maxValue() {
        return INERT;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}
