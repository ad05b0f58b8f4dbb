/*
 * Runs a timed compass calibration that, once finished, points the player's compass at another
 * island. selectNextIsland checks the player and stores a Calibration under their UUID in a static
 * map. tickCalibration must be called once per server tick to advance that entry; it drops the
 * entry if the compass or the island land is lost. When time runs out, completeCalibration picks a
 * target and writes it into the compass's custom data and lodestone tracker. The custom-data
 * compound keeps the target, a fixed origin and a progress distance that pushes each new target
 * farther from that origin.
 */
package com.fentetia.archipel.world;

import com.fentetia.archipel.worldgen.IslandField;
import com.fentetia.archipel.worldgen.IslandTier;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;

public final class IslandCompassHandler {
    private static final String ROOT = "fentetia_island_compass";
    private static final String TARGET_X = "target_x";
    private static final String TARGET_Z = "target_z";
    private static final String HAS_TARGET = "has_target";
    private static final String ORIGIN_X = "origin_x";
    private static final String ORIGIN_Z = "origin_z";
    private static final String HAS_ORIGIN = "has_origin";
    private static final String PROGRESS = "progress";

    /**
     * At 20 ticks per second, calibration lasts from 30 s (600 ticks) to 180 s (3600 ticks).
     */
    private static final int CALIBRATION_MIN_TICKS = 20 * 30;
    private static final int CALIBRATION_MAX_TICKS = 20 * 180;
    /**
     * The progress bar is redrawn every half second, and a beep plays every two seconds.
     */
    private static final int CALIBRATION_REFRESH_TICKS = 10;
    private static final int CALIBRATION_BEEP_TICKS = 40;
    private static final int CALIBRATION_BAR_WIDTH = 20;

    /**
     * In-memory state keyed by player UUID. An entry is removed on completion, when the compass or
     * the island land is lost, or through cancelCalibration.
     */
    private static final Map<UUID, Calibration> CALIBRATIONS = new HashMap<>();

    /**
     * Immutable, so each tick replaces the map entry with a new record.
     */
    private record Calibration(int totalTicks, int elapsedTicks) {}

    private IslandCompassHandler() {
    }

    public static boolean isCompass(ItemStack stack) {
        return stack.is(Items.COMPASS);
    }

    public static void selectNextIsland(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        final Calibration running = CALIBRATIONS.get(player.getUUID());
        if (running != null) {
            // Rounds the remaining ticks up to whole seconds, for example 21 ticks left gives (21
            // + 19) / 20 = 2.
            final int remaining = (running.totalTicks() - running.elapsedTicks() + 19) / 20;
            player.displayClientMessage(Component.translatable(
                "archipel_fentetia.compass.busy",
                formatDuration(remaining)
            ).withStyle(ChatFormatting.GRAY), true);
            return;
        }

        if (!IslandNavigationHelper.isPlayerOnIslandSurface(level, player)) {
            player.displayClientMessage(Component.translatable("archipel_fentetia.compass.not_on_land")
                .withStyle(ChatFormatting.RED), true);
            return;
        }

        ItemStack stack = findCompassStack(player);
        if (stack.isEmpty()) {
            return;
        }

        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
            .copyTag()
            .getCompound(ROOT);
        final BlockPos playerPos = player.blockPosition();
        // Once the compass has a target, a new calibration may start only while standing on that
        // target island, so each island must be reached before the next one is chosen.
        if (root.getBoolean(HAS_TARGET) && !IslandNavigationHelper.isPositionOnIsland(playerPos, root.getInt(TARGET_X), root.getInt(TARGET_Z))) {
            player.displayClientMessage(Component.translatable(
                "archipel_fentetia.compass.reach_target",
                root.getInt(TARGET_X),
                root.getInt(TARGET_Z)
            ).withStyle(ChatFormatting.RED), true);
            return;
        }

        // The current island's radius sets the calibration length, so no calibration can start
        // without one.
        final Optional<IslandField.IslandLocation> current = IslandNavigationHelper.currentIsland(playerPos);
        if (current.isEmpty()) {
            player.displayClientMessage(Component.translatable("archipel_fentetia.compass.no_fix")
                .withStyle(ChatFormatting.RED), true);
            return;
        }

        final int totalTicks = calibrationTicks(current.get().radius());
        CALIBRATIONS.put(player.getUUID(), new Calibration(totalTicks, 0));
        player.playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.4F, 0.6F);
        player.displayClientMessage(Component.translatable(
            "archipel_fentetia.compass.started",
            formatDuration(totalTicks / 20)
        ).withStyle(ChatFormatting.GRAY), true);
    }

    public static void tickCalibration(ServerPlayer player) {
        final Calibration calibration = CALIBRATIONS.get(player.getUUID());
        if (calibration == null) {
            return;
        }

        // The compass may sit anywhere in the inventory; it only needs to stay on the player.
        if (findCompassStack(player).isEmpty()) {
            CALIBRATIONS.remove(player.getUUID());
            player.displayClientMessage(Component.translatable("archipel_fentetia.compass.lost")
                .withStyle(ChatFormatting.RED), true);
            return;
        }

        // This uses only the land test, which is looser than the surface, height, water and biome
        // checks needed to start.
        if (!IslandNavigationHelper.isWithinIslandLand(player.blockPosition())) {
            CALIBRATIONS.remove(player.getUUID());
            player.displayClientMessage(Component.translatable("archipel_fentetia.compass.left_island")
                .withStyle(ChatFormatting.RED), true);
            return;
        }

        // The entry is removed before completeCalibration runs, so the calibration ends even if
        // that method returns without setting a target.
        final int elapsed = calibration.elapsedTicks() + 1;
        if (elapsed >= calibration.totalTicks()) {
            CALIBRATIONS.remove(player.getUUID());
            completeCalibration(player);
            return;
        }

        CALIBRATIONS.put(player.getUUID(), new Calibration(calibration.totalTicks(), elapsed));

        if (elapsed % CALIBRATION_REFRESH_TICKS == 0) {
            // For example, with 600 total ticks and 300 elapsed, the ratio is 0.5 and 15 seconds
            // remain.
            final double ratio = (double) elapsed / calibration.totalTicks();
            final int remaining = (calibration.totalTicks() - elapsed + 19) / 20;
            player.displayClientMessage(progressBar(ratio, remaining), true);
        }

        if (elapsed % CALIBRATION_BEEP_TICKS == 0) {
            final double ratio = (double) elapsed / calibration.totalTicks();
            // The pitch rises from 0.7 toward 1.4 as the calibration nears its end.
            player.playNotifySound(
                SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.PLAYERS,
                0.22F,
                (float) (0.7 + 0.7 * ratio)
            );
        }
    }

    public static void cancelCalibration(ServerPlayer player) {
        CALIBRATIONS.remove(player.getUUID());
    }

    /**
     * Chooses the target and stores it on whichever compass findCompassStack returns now. That may
     * be a different stack from the one held when the calibration started.
     */
    private static void completeCalibration(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        ItemStack stack = findCompassStack(player);
        if (stack.isEmpty()) {
            return;
        }

        // The whole custom-data tag is edited and written back with stack.set, so keys outside
        // ROOT are kept.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        CompoundTag root = tag.getCompound(ROOT);

        final BlockPos playerPos = player.blockPosition();

        int originX = root.getInt(ORIGIN_X);
        int originZ = root.getInt(ORIGIN_Z);
        // On the first calibration, the origin becomes the current island's center, or the
        // player's own position if no island is found. Later runs reuse the stored origin.
        if (!root.getBoolean(HAS_ORIGIN)) {
            final var here = IslandNavigationHelper.currentIsland(playerPos).orElse(null);
            originX = here != null ? here.centerX() : playerPos.getX();
            originZ = here != null ? here.centerZ() : playerPos.getZ();
        }

        // Progress is the distance from the origin to the last target; a missing key reads as 0.
        int progress = root.getInt(PROGRESS);
        final Optional<IslandField.IslandLocation> nextIsland =
            IslandNavigationHelper.findNextTargetIsland(playerPos, originX, originZ, progress);
        // If no island is found, the compass is left unchanged, even though the calibration time
        // has already passed.
        if (nextIsland.isEmpty()) {
            return;
        }

        IslandField.IslandLocation target = nextIsland.get();
        // A fresh compound replaces the old ROOT entirely, rather than merging into it.
        CompoundTag newRoot = new CompoundTag();
        newRoot.putInt(TARGET_X, target.centerX());
        newRoot.putInt(TARGET_Z, target.centerZ());
        newRoot.putBoolean(HAS_TARGET, true);
        newRoot.putInt(ORIGIN_X, originX);
        newRoot.putInt(ORIGIN_Z, originZ);
        newRoot.putBoolean(HAS_ORIGIN, true);
        // For example, a target at (300, 400) with origin (0, 0) stores 500, so the next search
        // first looks for islands more than 500 blocks from the origin.
        newRoot.putInt(PROGRESS, IslandNavigationHelper.progressFrom(target, originX, originZ));
        tag.put(ROOT, newRoot);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        BlockPos surfacePos = IslandNavigationHelper.resolveSurface(level, target.centerX(), target.centerZ());
        // With tracked set to false, the needle points at the stored position without needing a
        // lodestone block there.
        stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(
            Optional.of(new GlobalPos(level.dimension(), surfacePos)),
            false
        ));
        // Sends the changed stack to the client so the needle updates at once.
        player.inventoryMenu.broadcastChanges();
        player.playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.6F, 1.4F);

        // Horizontal distance to the target center, truncated to whole blocks.
        final int distance = (int) Math.hypot(playerPos.getX() - target.centerX(), playerPos.getZ() - target.centerZ());
        player.displayClientMessage(Component.translatable(
            "archipel_fentetia.compass.found",
            target.centerX(), target.centerZ(), distance
        ).withStyle(ChatFormatting.AQUA), true);
    }

    /**
     * Maps the radius linearly onto 0..1 between the smallest and largest tier radius, clamped,
     * then takes the square root. Times therefore grow quickly for small islands and level off for
     * large ones. For example, with radii of 50 and 250 and an island of radius 100, the
     * normalized value is 0.25 and its root is 0.5, giving 600 + 1500 = 2100 ticks.
     */
    private static int calibrationTicks(double radius) {
        final double smallest = IslandTier.smallestRadius();
        final double largest = IslandTier.largestRadius();
        final double normalized = Math.min(1.0, Math.max(0.0, (radius - smallest) / (largest - smallest)));
        final double eased = Math.sqrt(normalized);
        return CALIBRATION_MIN_TICKS + (int) Math.round((CALIBRATION_MAX_TICKS - CALIBRATION_MIN_TICKS) * eased);
    }

    /**
     * For example, 45 gives the seconds form, 120 gives the minutes form with 2, and 90 gives
     * minutes_seconds with 1 and 30.
     */
    private static String formatDuration(int seconds) {
        if (seconds < 60) {
            return Component.translatable("archipel_fentetia.duration.seconds", seconds).getString();
        }
        final int minutes = seconds / 60;
        final int rest = seconds % 60;
        return rest == 0
            ? Component.translatable("archipel_fentetia.duration.minutes", minutes).getString()
            : Component.translatable("archipel_fentetia.duration.minutes_seconds", minutes, rest).getString();
    }

    /**
     * Draws a bar of 20 characters; a ratio of 0.5 gives 10 '|' followed by 10 '.'.
     */
    private static Component progressBar(double ratio, int remainingSeconds) {
        final int filled = (int) Math.round(CALIBRATION_BAR_WIDTH * ratio);
        final StringBuilder bar = new StringBuilder();
        for (int i = 0; i < CALIBRATION_BAR_WIDTH; i++) {
            bar.append(i < filled ? '|' : '.');
        }
        return Component.translatable(
            "archipel_fentetia.compass.progress",
            bar.toString(),
            formatDuration(remainingSeconds)
        ).withStyle(ChatFormatting.AQUA);
    }

    /**
     * Looks in the main hand, then the offhand, then the main inventory, and returns the first
     * compass found.
     */
    private static ItemStack findCompassStack(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        if (isCompass(main)) {
            return main;
        }
        ItemStack off = player.getOffhandItem();
        if (isCompass(off)) {
            return off;
        }
        for (ItemStack stack : player.getInventory().items) {
            if (isCompass(stack)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
