// Stand-in for Minecraft's StructureTemplateManager (host class): a placeholder hull for the vanilla shipwrecks.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/** The vanilla shipwreck NBT files are not available: every minecraft:shipwreck/* id gets one plain hull. */
public class StructureTemplateManager {
    /** A box of oak planks 5 wide, 4 high and 12 long, with three chests along its middle. */
    private static final StructureTemplate HULL = hull();

    /**
     * Any other id is empty here, unlike the game, which loads whatever template exists.
     */
    public Optional<StructureTemplate> get(ResourceLocation id) {
        return id.getNamespace().equals("minecraft") && id.getPath().startsWith("shipwreck/")
                ? Optional.of(HULL) : Optional.empty();
    }

    private static StructureTemplate hull() {
        List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 4; y++) {
                for (int z = 0; z < 12; z++) {
                    boolean chest = x == 2 && y == 1 && z % 4 == 2;
                    blocks.add(new StructureTemplate.StructureBlockInfo(new BlockPos(x, y, z),
                            (chest ? Blocks.CHEST : Blocks.OAK_PLANKS).defaultBlockState()));
                }
            }
        }
        return new StructureTemplate(blocks, new BlockPos(4, 3, 11));
    }
}
