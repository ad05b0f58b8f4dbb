// Stand-in for NeoForge's DeferredHolder (host class): an entry of a DeferredRegister, filled when registration runs.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> {
    T value;

    /** The registered value (null before registration). */
    public T get() {
        return value;
    }
}
