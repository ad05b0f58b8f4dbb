// Stand-in for NeoForge's RegisterEvent (host class): posted on the mod bus when entries go into the registries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
