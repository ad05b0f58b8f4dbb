// Stand-in for Minecraft's StructureTemplate (host class): blocks placed rotated around the template origin.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks;
    /** The corner opposite the origin. */
    private final BlockPos farCorner;

    public StructureTemplate(List<StructureBlockInfo> blocks, BlockPos farCorner) {
        this.blocks = blocks;
        this.farCorner = farCorner;
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos a = transform(BlockPos.ZERO, settings, pos);
        BlockPos b = transform(farCorner, settings, pos);
        return new BoundingBox(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    /** Every block of this type at its world position, whatever the settings' bounding box. */
    public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings settings, Block block) {
        return blocks.stream().filter(info -> info.state().is(block))
                .map(info -> new StructureBlockInfo(transform(info.pos(), settings, pos), info.state())).toList();
    }

    /** Sets each block that falls inside the settings' bounding box; the pivot is the template origin. */
    public boolean placeInWorld(WorldGenLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        for (StructureBlockInfo info : placed(pos, settings)) {
            level.setBlock(info.pos(), info.state(), flags);
        }
        return true;
    }

    /** The blocks at their world positions, only those inside the settings' bounding box when one is set. */
    private List<StructureBlockInfo> placed(BlockPos pos, StructurePlaceSettings settings) {
        BoundingBox box = settings.getBoundingBox();
        List<StructureBlockInfo> placed = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            BlockPos at = transform(info.pos(), settings, pos);
            if (box == null || box.isInside(at)) {
                placed.add(new StructureBlockInfo(at, info.state()));
            }
        }
        return placed;
    }

    /** Turns a template position by the settings' rotation (seen from above) and offsets it by pos. */
    private static BlockPos transform(BlockPos p, StructurePlaceSettings settings, BlockPos pos) {
        int x = p.getX();
        int z = p.getZ();
        switch (settings.getRotation()) {
            case CLOCKWISE_90 -> { x = -p.getZ(); z = p.getX(); }
            case CLOCKWISE_180 -> { x = -p.getX(); z = -p.getZ(); }
            case COUNTERCLOCKWISE_90 -> { x = p.getZ(); z = -p.getX(); }
        }
        return pos.offset(x, p.getY(), z);
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state) {
    }
}
