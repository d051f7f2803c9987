package com.talsatra.distantdangers;

import com.talsatra.distantdangers.config.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/** The host's part for the tests: one overworld, and the mod created once through its constructor. */
final class TestHost {
    /**
     * The level's registry access holds this same registry, so ids registered by structure are
     * found through LEVEL.
     */
    static final Registry<Structure> STRUCTURES = new Registry<>(Registries.STRUCTURE);
    /**
     * Ground height 70 puts moved players at Y 71.
     */
    static final ServerLevel LEVEL = new ServerLevel(Level.OVERWORLD, new RegistryAccess(STRUCTURES), 70, 320);
    static final Path CONFIG_FOLDER;

    static {
        try {
            // A new folder for each test run, so no file from an earlier run is read.
            CONFIG_FOLDER = Files.createTempDirectory("distantdangers");
            // Edited by hand before the first start: one value kept, one out of range, one of the wrong type.
            Files.writeString(CONFIG_FOLDER.resolve("distantdangers-common.toml"),
                    "[xp_scaling]\nenable_xp_scaling = \"yes\"\nxp_distance_scale = 500.0\nxp_max_multiplier = 500.0\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The mod is created once for the whole test run, so every test must call reset first.
        new DistantDangers(BusBuilder.builder().build(), new ModContainer(CONFIG_FOLDER));
    }

    /** Brings back the config file's values, the world spawn at 0, 0 and no cached spawn point. */
    static void reset() {
        // Registering again reloads the file, so values a test set do not carry into the next
        // test.
        new ModContainer(CONFIG_FOLDER).registerConfig(ModConfig.Type.COMMON, Config.SPEC, "distantdangers-common.toml");
        LEVEL.setDefaultSpawnPos(new BlockPos(0, 64, 0), 0);
        // The spawn is set before this post, so the spawn point is worked out again from 0, 0.
        post(new ServerStartedEvent());
    }

    static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    /** A mob with max health 20, attack damage 3, armor 2 and speed 0.25, registering its type on first use. */
    static LivingEntity mob(String id, MobCategory category, int x, int z) {
        ResourceLocation key = ResourceLocation.parse(id);
        // The category only counts when an id is first registered. A later call with another
        // category keeps the first type.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(key) != null ? BuiltInRegistries.ENTITY_TYPE.get(key)
                : Registry.register(BuiltInRegistries.ENTITY_TYPE, key, new EntityType<>(category));
        LivingEntity mob = new LivingEntity(type, LEVEL, Map.of(Attributes.MAX_HEALTH, 20.0,
                Attributes.ATTACK_DAMAGE, 3.0, Attributes.ARMOR, 2.0, Attributes.MOVEMENT_SPEED, 0.25));
        // Y is always 64. Distance comes only from x and z.
        mob.setPos(x, 64, z);
        return mob;
    }

    /** Posts the mob's join and tells whether it is let in (the event not cancelled). */
    static boolean joins(LivingEntity mob) {
        return !post(new EntityJoinLevelEvent(mob, LEVEL)).isCanceled();
    }

    /** The experience a monster dying at x, z drops instead of 10. */
    static int xp(int x, int z) {
        // Base drop 10, so a result of 20 means a multiplier of 2.
        return post(new LivingExperienceDropEvent(mob("minecraft:zombie", MobCategory.MONSTER, x, z), 10))
                .getDroppedExperience();
    }

    static Structure structure(String id) {
        ResourceLocation key = ResourceLocation.parse(id);
        // The same id always gives the same Structure, which is what lets the level's placed
        // starts be told apart by structure.
        return STRUCTURES.get(key) != null ? STRUCTURES.get(key) : Registry.register(STRUCTURES, key, new Structure());
    }
}
