/*
 * Checks that, with restrictions on, the mod cancels a newly spawned entity's level join and keeps
 * a structure start out of the level when either is nearer to the world spawn at 0, 0 than its
 * matching entry allows. Entries name an id pattern or a bare namespace, each with @ and a
 * distance in blocks. Every test starts from the values in the test config file, through
 * TestHost.reset.
 */
package com.talsatra.distantdangers;

import static com.talsatra.distantdangers.TestHost.LEVEL;
import static com.talsatra.distantdangers.TestHost.joins;
import static com.talsatra.distantdangers.TestHost.mob;
import static com.talsatra.distantdangers.TestHost.post;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsatra.distantdangers.config.Config;

import java.util.List;

import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RestrictionTest {
    @BeforeEach
    void reset() {
        TestHost.reset();
    }

    @Test
    void moddedEntityNearerThanItsEntryDoesNotJoin() {
        Config.INSTANCE.enableRestrictions.set(true);
        // The malformed "garbage" entry sits among valid ones, and those still apply below.
        Config.INSTANCE.restrictedEntities.set(List.of("garbage", "somemod:*ghoul*@5000", "minecraft:*@5000"));
        Config.INSTANCE.restrictedMods.set(List.of("othermod@5000"));
        // 3000 blocks out is nearer than the 5000 the ghoul pattern asks, so the join is
        // cancelled; 6000 is past it.
        assertFalse(joins(mob("somemod:big_ghoul", MobCategory.MONSTER, 3000, 0)));
        assertTrue(joins(mob("somemod:big_ghoul", MobCategory.MONSTER, 6000, 0)));
        // The bare namespace entry othermod@5000 covers every othermod id.
        assertFalse(joins(mob("othermod:imp", MobCategory.MONSTER, 100, 0)));
        // A mod entry matches the namespace exactly, and vanilla entities are never restricted.
        assertTrue(joins(mob("othermod2:imp", MobCategory.MONSTER, 100, 0)));
        // Even with minecraft:*@5000 listed, the zombie 100 blocks out joins.
        assertTrue(joins(mob("minecraft:zombie", MobCategory.MONSTER, 100, 0)));
        // A saved entity loaded back from disk is not a new spawn and stays.
        assertFalse(post(new EntityJoinLevelEvent(mob("somemod:big_ghoul", MobCategory.MONSTER, 3000, 0), LEVEL, true))
                .isCanceled());

        // With restrictions off, the same ghoul at 3000 joins.
        Config.INSTANCE.enableRestrictions.set(false);
        assertTrue(joins(mob("somemod:big_ghoul", MobCategory.MONSTER, 3000, 0)));
    }

    @Test
    void structureStartNearerThanItsEntryPlacesNothing() {
        Config.INSTANCE.enableStructureRestrictions.set(true);
        Config.INSTANCE.restrictedStructures.set(List.of("minecraft:stronghold@8000"));
        Config.INSTANCE.restrictedStructureMods.set(List.of("somemod@5000"));
        // Chunk 10, 10 lies about 160 blocks out on each axis, far under 8000.
        assertFalse(placed("minecraft:stronghold", 10, 10));
        // Chunk 600 is about 9600 blocks out, past 8000.
        assertTrue(placed("minecraft:stronghold", 600, 0));
        // The namespace entry somemod@5000 covers towers: chunk 100 is about 1600 blocks out, so
        // nothing is placed, while chunk 400 at about 6400 is.
        assertFalse(placed("somemod:tower", 100, 0));
        assertTrue(placed("somemod:tower", 400, 0));
        // A structure that no entry matches is placed even near the spawn.
        assertTrue(placed("minecraft:village_plains", 10, 10));
    }

    /** Places a start of that structure at that chunk as world generation does, and tells whether it landed. */
    private static boolean placed(String id, int chunkX, int chunkZ) {
        // The structure is registered on first use, so every call with one id shares one
        // Structure.
        StructureStart start = new StructureStart(TestHost.structure(id), new ChunkPos(chunkX, chunkZ));
        start.placeInChunk(LEVEL, null, LEVEL.getChunkSource().getGenerator(), null, null, start.getChunkPos());
        // "Landed" means the start reached the level's placed list.
        return LEVEL.getPlacedStarts().contains(start);
    }
}
