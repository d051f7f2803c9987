/*
 * Defines every setting of the mod in one ModConfigSpec, grouped into TOML sections by push/pop
 * pairs. The static block runs the builder once through the private constructor. It keeps both the
 * built spec, which the mod entry class registers as the common config, and INSTANCE, whose typed
 * handles the handlers query with get() each time an event fires. Numeric values carry declared
 * ranges. List values are checked only for being strings, so the 'id@distance' text is parsed
 * later by DistanceUtil in the restriction handlers.
 */
package com.talsatra.distantdangers.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class Config {
    public static final ModConfigSpec SPEC;
    public static final Config INSTANCE;

    static {
        // configure calls the private constructor with a fresh builder, then builds the spec from
        // everything that constructor defined; the pair returns both, so SPEC and INSTANCE always
        // describe the same set of values.
        Pair<Config, ModConfigSpec> pair = new ModConfigSpec.Builder()
                .configure(Config::new);
        SPEC = pair.getRight();
        INSTANCE = pair.getLeft();
    }

    // Scaling parameters
    public final ModConfigSpec.DoubleValue distanceScale;
    /**
     * The difficulty handler passes this value to DistanceUtil as the cap on the multiplier; its
     * declared range is 1 to 100.
     */
    public final ModConfigSpec.DoubleValue maxMultiplier;
    /**
     * The declared range starts at 0.1, so the base can be below 1; if the resulting multiplier is
     * below 1, the difficulty handler computes a negative bonus that lowers stats.
     */
    public final ModConfigSpec.DoubleValue baseMultiplier;

    // XP Scaling
    public final ModConfigSpec.BooleanValue enableXpScaling;
    public final ModConfigSpec.DoubleValue xpDistanceScale;
    public final ModConfigSpec.DoubleValue xpMaxMultiplier;

    // Spawn restrictions
    public final ModConfigSpec.BooleanValue enableRestrictions;
    /**
     * SpawnRestrictionHandler matches each entry against the full entity id with
     * DistanceUtil.matchesPattern, but it returns early for ids in the minecraft namespace, so
     * rules naming vanilla entities have no effect.
     */
    public final ModConfigSpec.ConfigValue<List<? extends String>> restrictedEntities;
    /**
     * Unlike the entity list, the parsed id here is compared for exact equality with the entity's
     * namespace, so wildcards do not apply.
     */
    public final ModConfigSpec.ConfigValue<List<? extends String>> restrictedMods;

    // Structure restrictions
    public final ModConfigSpec.BooleanValue enableStructureRestrictions;
    public final ModConfigSpec.ConfigValue<List<? extends String>> restrictedStructures;
    /**
     * Matched like restrictedMods: exact equality with the structure id's namespace.
     */
    public final ModConfigSpec.ConfigValue<List<? extends String>> restrictedStructureMods;

    // Stat scaling toggles
    public final ModConfigSpec.BooleanValue scaleHealth;
    public final ModConfigSpec.BooleanValue scaleDamage;
    public final ModConfigSpec.BooleanValue scaleSpeed;
    public final ModConfigSpec.BooleanValue scaleArmor;

    // Entity filters
    public final ModConfigSpec.BooleanValue affectMonsters;
    /**
     * The difficulty handler counts MONSTER as monsters and CREATURE, AMBIENT, WATER_CREATURE and
     * WATER_AMBIENT as animals; mobs of any other category are never scaled, whatever these two
     * toggles say.
     */
    public final ModConfigSpec.BooleanValue affectAnimals;

    // Custom spawn point
    public final ModConfigSpec.BooleanValue useCustomSpawnPoint;
    /**
     * The player spawn handler reads this only after useCustomSpawnPoint is true; when both hold,
     * it teleports joining players and players respawning without a set respawn position.
     */
    public final ModConfigSpec.BooleanValue teleportPlayersToCustomSpawn;
    public final ModConfigSpec.ConfigValue<String> customSpawnStructure;
    public final ModConfigSpec.IntValue customSpawnX;
    public final ModConfigSpec.IntValue customSpawnZ;

    /**
     * Private so the static block is the only caller; each push below must be matched by a pop,
     * otherwise later keys would nest inside the previous section.
     */
    private Config(ModConfigSpec.Builder builder) {
        // A comment given before push attaches to the difficulty_scaling section itself rather
        // than to a value.
        builder.comment("Distant Dangers!")
                .push("difficulty_scaling");

        distanceScale = builder
                .comment("Distance in blocks required for 2x difficulty multiplier")
                .defineInRange("distance_scale", 1000.0, 1.0, 100000.0);

        maxMultiplier = builder
                .comment("Maximum difficulty multiplier cap")
                .defineInRange("max_multiplier", 5.0, 1.0, 100.0);

        baseMultiplier = builder
                .comment("Starting difficulty multiplier")
                .defineInRange("base_multiplier", 1.0, 0.1, 10.0);

        builder.pop();

        builder.push("stat_toggles");

        scaleHealth = builder
                .comment("Scale mob health with distance")
                .define("scale_health", true);

        scaleDamage = builder
                .comment("Scale mob damage with distance")
                .define("scale_damage", true);

        scaleArmor = builder
                .comment("Scale mob armor with distance")
                .define("scale_armor", true);

        scaleSpeed = builder
                .comment("Scale mob movement speed with distance. Not recommended, but it's pretty funny.")
                .define("scale_speed", false);

        builder.pop();

        builder.push("xp_scaling");

        enableXpScaling = builder
                .comment("Enable XP scaling based on distance")
                .define("enable_xp_scaling", true);

        xpDistanceScale = builder
                .comment("Distance in blocks required for 2x XP multiplier")
                .defineInRange("xp_distance_scale", 1000.0, 1.0, 100000.0);

        xpMaxMultiplier = builder
                .comment("Maximum XP multiplier cap")
                .defineInRange("xp_max_multiplier", 10.0, 1.0, 100.0);

        builder.pop();

        builder.push("spawn_restrictions");

        enableRestrictions = builder
                .comment("Enable entity spawn restrictions by distance")
                .define("enable_restrictions", false);

        // The validator only checks that each element is a String, so malformed entries load
        // without error; the handlers parse the 'id@distance' form on every check and skip entries
        // whose parsed distance is negative.
        restrictedEntities = builder
                .comment("List of entities with minimum spawn distance",
                         "Format: modid:entity_name@distance",
                         "Supports wildcards: modid:*entity*@distance",
                         "Example: Restrict wither skeletons to 5000+ blocks from spawn")
                .defineList("restricted_entities",
                           List.of(),
                           obj -> obj instanceof String);

        restrictedMods = builder
                .comment("Restrict all entities from specific mods",
                         "Format: modid@distance",
                         "Example: somemod@5000 restricts all entities from 'somemod'")
                .defineList("restricted_mods",
                           List.of(),
                           obj -> obj instanceof String);

        builder.pop();

        builder.push("structure_restrictions");

        enableStructureRestrictions = builder
                .comment("Enable structure generation restrictions by distance")
                .define("enable_structure_restrictions", false);

        restrictedStructures = builder
                .comment("List of structures with minimum generation distance",
                         "Format: modid:structure_name@distance",
                         "Supports wildcards: modid:*structure*@distance",
                         "Example: minecraft:stronghold@8000, minecraft:*pyramid*@5000")
                .defineList("restricted_structures",
                           List.of(),
                           obj -> obj instanceof String);

        restrictedStructureMods = builder
                .comment("Restrict all structures from specific mods",
                         "Format: modid@distance",
                         "Example: somemod@5000 restricts all structures from 'somemod'")
                .defineList("restricted_structure_mods",
                           List.of(),
                           obj -> obj instanceof String);

        builder.pop();

        builder.push("entity_types");

        affectMonsters = builder
                .comment("Apply scaling to hostile mobs")
                .define("affect_monsters", true);

        affectAnimals = builder
                .comment("Apply scaling to passive mobs")
                .define("affect_animals", false);

        builder.pop();

        builder.push("custom_spawn_point");

        // When false, distances are measured from the world spawn; structure and X/Z settings
        // below are ignored.
        useCustomSpawnPoint = builder
                .comment("Use a custom spawn point instead of world spawn (0,0)",
                         "When enabled, distance is calculated from either a structure or manual coordinates")
                .define("use_custom_spawn_point", false);

        teleportPlayersToCustomSpawn = builder
                .comment("Teleport players to the custom spawn point when they join",
                         "When enabled, players will spawn at the custom spawn location",
                         "When disabled, custom spawn only affects distance calculations")
                .define("teleport_players_to_custom_spawn", true);

        customSpawnStructure = builder
                .comment("Structure type to use as spawn center (e.g., 'minecraft:village_plains', 'minecraft:stronghold')",
                         "Leave empty to use manual coordinates instead",
                         "The mod will search for the nearest structure of this type")
                .define("custom_spawn_structure", "");

        customSpawnX = builder
                .comment("Manual X/Z coordinates for custom spawn point",
                         "Only used if custom_spawn_structure is empty")
                .defineInRange("custom_spawn_x", 0, -30000000, 30000000);

        // This key has no comment of its own: the text defined on custom_spawn_x covers both
        // coordinates.
        customSpawnZ = builder
                .defineInRange("custom_spawn_z", 0, -30000000, 30000000);

        builder.pop();
    }
}
