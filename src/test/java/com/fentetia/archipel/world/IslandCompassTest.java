/*
 * Runs the island compass flow through console lines: join gives a compass and prepares tp lines
 * back to the spawn block and out to open water. One test lets calibration finish and checks the
 * compass target is the centre of another island. The others check refusals (compass not in the
 * main hand, standing on ocean, using it again mid-calibration) and cancellations (leaving the
 * island, losing the compass, logging out), each of which must stop further messages.
 */
package com.fentetia.archipel.world;

import static org.junit.jupiter.api.Assertions.*;

import com.fentetia.archipel.example.ExampleHost;
import com.fentetia.archipel.worldgen.IslandField;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IslandCompassTest {
    private ExampleHost host;
    private String land;
    private String ocean;

    @BeforeEach
    void boot() {
        // A fresh host per test, so its saved players do not carry over between tests.
        host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
    }

    private List<Component> join(final String name) {
        host.line("join " + name);
        host.line("give compass");
        final BlockPos pos = host.current.blockPosition();
        int x = pos.getX();
        // Steps east 16 blocks at a time from the spawn column until a column is not land.
        // Example: if x 0, 16 and 32 are land and 48 is not, ocean becomes "tp 48 64 z".
        while (IslandField.isLand(x, pos.getZ())) {
            x += 16;
        }
        // Back to the centre of the spawn block, which lies on the home island.
        land = "tp " + (pos.getX() + 0.5) + " " + pos.getY() + " " + (pos.getZ() + 0.5);
        ocean = "tp " + x + " 64 " + pos.getZ();
        // The player's own message list: messages sent by later lines show up in it, which is what
        // the assertions read.
        return host.current.getMessages();
    }

    private static String last(final List<Component> messages) {
        // The newest message; throws if the list is empty.
        return messages.get(messages.size() - 1).getString();
    }

    @Test
    void calibratedCompassPointsToNextIsland() {
        final List<Component> messages = join("Alice");
        final BlockPos pos = host.current.blockPosition();
        final IslandField.IslandLocation here = IslandField.islandAt(pos.getX(), pos.getZ()).orElseThrow();
        host.line("use");
        assertTrue(last(messages).startsWith("Calibrating the compass: "));
        // After 599 ticks the compass has no target yet; after 3001 more (3600 in all) it has one.
        host.line("tick 599");
        final ItemStack compass = host.current.getMainHandItem();
        assertNull(compass.get(DataComponents.LODESTONE_TRACKER));
        host.line("tick 3001");
        final BlockPos target = compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos();
        // Compared as pairs, so the target counts as a different island unless both coordinates
        // match the home centre.
        assertNotEquals(List.of(here.centerX(), here.centerZ()), List.of(target.getX(), target.getZ()));
        assertTrue(IslandField.islandsNear(target.getX(), target.getZ(), 2).stream()
                .anyMatch(i -> i.centerX() == target.getX() && i.centerZ() == target.getZ()));
        assertTrue(last(messages).startsWith("Next island: X " + target.getX() + ", Z " + target.getZ() + ", "));
        // A second use once calibrated is refused until the player reaches the island it points
        // to.
        host.line("use");
        assertEquals("First reach the island at X " + target.getX() + ", Z " + target.getZ() + ".", last(messages));
    }

    @Test
    void refusals() {
        final List<Component> messages = join("Bob");
        // Compass moved to the off hand and the main hand emptied: use must send nothing.
        host.current.setItemInHand(InteractionHand.OFF_HAND, host.current.getMainHandItem());
        host.current.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.line("use");
        assertTrue(messages.isEmpty());
        host.line("give compass");
        host.line(ocean);
        host.line("use");
        assertEquals("Stand on an island to calibrate the compass.", last(messages));
        host.line(land);
        host.line("use");
        // Twenty ticks into a calibration, another use reports that it is under way.
        host.line("tick 20");
        host.line("use");
        assertTrue(last(messages).startsWith("Calibration under way: "));
        host.line("leave Bob");
    }

    @Test
    void cancellations() {
        final List<Component> messages = join("Carol");
        host.line("use");
        host.line(ocean);
        // One tick after moving to open water is enough to cancel.
        host.line("tick 1");
        assertEquals("Calibration cancelled: you left the island.", last(messages));
        host.line(land);
        int count = messages.size();
        // Once cancelled, further ticks must send nothing.
        host.line("tick 20");
        assertEquals(count, messages.size());

        host.line("use");
        assertTrue(last(messages).startsWith("Calibrating the compass: "));
        // Emptying the hand cancels on the next tick.
        host.current.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.line("tick 1");
        assertEquals("Calibration cancelled: the compass is gone.", last(messages));
        host.line("give compass");
        count = messages.size();
        host.line("tick 20");
        assertEquals(count, messages.size());

        host.line("use");
        // Held onto because leave changes current; tick events posted straight to the departed
        // player must produce no messages, so logging out has ended the calibration.
        final ServerPlayer carol = host.current;
        host.line("leave Carol");
        count = messages.size();
        for (int i = 0; i < 20; i++) {
            ExampleHost.gameBus.post(new PlayerTickEvent.Post(carol));
        }
        assertEquals(count, messages.size());
    }
}
