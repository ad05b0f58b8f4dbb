// Stand-in for Minecraft's LootTable (host class): the element type of loot table keys.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
