// Stand-in for Minecraft's InventoryMenu (host class): no client to send changes to.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void broadcastChanges() {
    }
}
