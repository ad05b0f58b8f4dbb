// Stand-in for Minecraft's RandomizableContainerBlockEntity (host class): a chest's 27 slots and its loot table.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

public class RandomizableContainerBlockEntity extends BlockEntity {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(27, ItemStack.EMPTY));
    private ResourceKey<LootTable> lootTable;

    public RandomizableContainerBlockEntity(BlockPos pos) {
        super(pos);
    }

    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    /**
     * The seed is dropped, unlike Minecraft, which keeps it for rolling the loot table.
     */
    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }
}
