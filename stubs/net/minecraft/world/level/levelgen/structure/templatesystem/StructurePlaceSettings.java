// Stand-in for Minecraft's StructurePlaceSettings (host class): the rotation and clipping box of a placement.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Mirror, entities, liquids and processors are accepted but not kept: the placeholder hull has no mirror
 * other than none, no entities, and no water, air or structure-void blocks for them to act on.
 */
public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BoundingBox boundingBox;

    public StructurePlaceSettings setRotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public StructurePlaceSettings setMirror(Mirror mirror) {
        return this;
    }

    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
        return this;
    }

    public StructurePlaceSettings setLiquidSettings(LiquidSettings liquidSettings) {
        return this;
    }

    public StructurePlaceSettings addProcessor(BlockIgnoreProcessor processor) {
        return this;
    }

    public StructurePlaceSettings setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
        return this;
    }

    public Rotation getRotation() {
        return rotation;
    }

    /** The box outside which nothing is placed, or null for none. */
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
