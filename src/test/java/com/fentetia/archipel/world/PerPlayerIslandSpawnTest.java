/*
 * Exercises per-player island spawns through the example host. It covers joining while the feature
 * is on, the saved map from player to island key, and the `/archipel ilespawn` subcommands
 * enable/disable (with their French words), deplacer, next and ici. Each test gets a freshly
 * booted host from the field initializer. The helpers join a player by name, assert that a player
 * stands on island land one block above the surface with their respawn there, read the latest chat
 * line, and build the same island key the service stores from an island's centre.
 */
package com.fentetia.archipel.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.archipel.example.ExampleHost;
import com.fentetia.archipel.worldgen.IslandField;
import com.fentetia.archipel.worldgen.IslandField.IslandLocation;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class PerPlayerIslandSpawnTest {
    /**
     * JUnit builds a new instance for each test method by default, so every test starts from its
     * own boot.
     */
    private final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);

    private ServerPlayer join(final String name) {
        host.line("join " + name);
        // `host.current` is the player the last `join` line brought in, and later command lines
        // run as that player.
        return host.current;
    }

    /** The island the player stands on, checking it stands on its land with its respawn there. */
    private static IslandLocation onIsland(final ServerPlayer player) {
        final BlockPos at = player.blockPosition();
        assertTrue(IslandField.isLand(at.getX(), at.getZ()));
        assertEquals(IslandField.surfaceY(at.getX(), at.getZ()) + 1, at.getY());
        assertEquals(at, player.getRespawnPosition());
        // Fails the test if the column belongs to no island, even when the checks above passed.
        return IslandField.islandAt(at.getX(), at.getZ()).orElseThrow();
    }

    private static String lastMessage(final ServerPlayer player) {
        // Reads the newest message; a player with no messages makes this index -1 and throws.
        return player.getMessages().get(player.getMessages().size() - 1).getString();
    }

    private static long key(final IslandLocation island) {
        // Keys by island centre, the same coordinates the service uses when it stores an
        // assignment.
        return PerPlayerIslandSpawnService.islandKey(island.centerX(), island.centerZ());
    }

    @Test
    void eachNewPlayerGetsAFreeIslandKeptAcrossSaves() {
        PerPlayerIslandSpawnService.setEnabled(host.level, true);
        final ServerPlayer alice = join("Alice");
        final ServerPlayer bob = join("Bob");
        final IslandLocation aliceIsland = onIsland(alice);
        final IslandLocation bobIsland = onIsland(bob);
        assertNotEquals(aliceIsland, bobIsland);

        // a returning player comes back as they left, keeps their island and is not moved again
        final BlockPos home = bob.getRespawnPosition();
        // Moving Bob off his island before he leaves lets the rejoin show that a known player is
        // not sent home again.
        host.line("tp 10 70 10");
        host.line("leave Bob");
        assertEquals(bob, join("Bob"));
        assertEquals(new BlockPos(10, 70, 10), bob.blockPosition());
        assertEquals(home, bob.getRespawnPosition());

        // Round-trips the saved data through a `CompoundTag` so the keys are checked as they would
        // be read back from disk; both calls pass null as their second argument.
        final PerPlayerIslandSpawnData loaded = PerPlayerIslandSpawnData.load(
                PerPlayerIslandSpawnData.get(host.server).save(new CompoundTag(), null), null);
        assertEquals(Optional.of(key(aliceIsland)), loaded.islandKeyFor(alice.getUUID()));
        assertEquals(Optional.of(key(bobIsland)), loaded.islandKeyFor(bob.getUUID()));

        // a stored island that no longer resolves: the player gets the first free one and is sent there
        PerPlayerIslandSpawnData.get(host.server).assign(bob.getUUID(), PerPlayerIslandSpawnService.islandKey(10, 10));
        host.line("leave Bob");
        assertEquals(bobIsland, onIsland(join("Bob")));
    }

    @Test
    void enableAndDisableCommandsSetTheGamerule() {
        final ServerPlayer alice = join("Alice");
        // Runs the words in order, so each command flips the rule from the state the one before
        // left; enable/activer and disable/desactiver must behave alike.
        for (final String word : List.of("enable", "disable", "activer", "desactiver")) {
            host.line("/archipel ilespawn " + word);
            final boolean on = word.equals("enable") || word.equals("activer");
            assertEquals(on, ModGameRules.perPlayerIslandSpawnEnabled(host.level.getGameRules()), word);
            assertEquals(on ? "Each new player now gets an island of their own."
                    : "New players no longer get an island of their own.", lastMessage(alice));
        }
    }

    @Test
    void relocateSkipsTakenIslands() {
        PerPlayerIslandSpawnService.setEnabled(host.level, true);
        final ServerPlayer alice = join("Alice");
        final ServerPlayer bob = join("Bob");
        // Alice and Bob hold the two nearest islands: the next free one is the third
        final List<IslandLocation> islands = IslandField.islandsNear(0, 0, 5000).stream()
                .filter(island -> IslandSpawnPoint.findSpawnOnIsland(island) != null).limit(3).toList();
        // Bob joined last, so he issues the command: Alice gets her new coordinates and Bob gets
        // the confirmation.
        host.line("/archipel ilespawn deplacer Alice");
        assertEquals(islands.get(2), onIsland(alice));
        assertEquals(Optional.of(key(islands.get(2))), PerPlayerIslandSpawnData.get(host.server).islandKeyFor(alice.getUUID()));
        assertEquals("Your island: X " + islands.get(2).centerX() + ", Z " + islands.get(2).centerZ() + ".", lastMessage(alice));
        assertEquals("Alice moved to a free island.", lastMessage(bob));
    }

    @Test
    void nextWrapsAroundToTheFirstIsland() {
        final ServerPlayer alice = join("Alice");
        // the islands the scan reaches (its last ring), nearest first
        final List<IslandLocation> islands = IslandField.islandsNear(0, 0, 60_800).stream()
                .filter(island -> IslandSpawnPoint.findSpawnOnIsland(island) != null).toList();
        // Assigning the farthest island forces `next` to wrap to the nearest one.
        PerPlayerIslandSpawnData.get(host.server).assign(alice.getUUID(), key(islands.get(islands.size() - 1)));
        host.line("/archipel ilespawn next");
        assertEquals(islands.get(0), onIsland(alice));
        // Alice issued the command herself, so the confirmation is her latest message.
        assertEquals("Alice moved to the next island.", lastMessage(alice));
    }

    @Test
    void iciReturnsToTheAssignedIslandOnly() {
        final ServerPlayer alice = join("Alice");
        // The feature is not enabled in this test, so Alice joins at the shared spawn with no
        // respawn point or island.
        assertEquals(host.level.getSharedSpawnPos(), alice.blockPosition());
        assertNull(alice.getRespawnPosition());
        host.line("/archipel ilespawn ici");
        assertEquals("No island is assigned to this player.", lastMessage(alice));
        assertEquals(host.level.getSharedSpawnPos(), alice.blockPosition());
        // An unknown player name makes the command return 0.
        assertEquals(0, host.command("archipel ilespawn ici Nobody"));

        // an island whose centre lies in water (a lagoon or a bay) is still hers
        final IslandLocation island = IslandField.islandsNear(0, 0, 5000).stream()
                .filter(i -> !IslandField.isLand(i.centerX(), i.centerZ()) && IslandSpawnPoint.findSpawnOnIsland(i) != null)
                .findFirst().orElseThrow();
        PerPlayerIslandSpawnData.get(host.server).assign(alice.getUUID(), key(island));
        // Bob becomes the current player, so the ici command runs as him and the confirmation
        // reaches him.
        final ServerPlayer bob = join("Bob");
        host.line("/archipel ilespawn ici Alice");
        assertEquals(island, onIsland(alice));
        assertEquals("Alice is back on their island.", lastMessage(bob));
    }
}
