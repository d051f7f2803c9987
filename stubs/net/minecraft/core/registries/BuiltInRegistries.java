// Stand-in for the game's BuiltInRegistries: the entity type registry, filled by whoever registers into it.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    /**
     * An unknown id gives null here. The game's entity type registry is a defaulted registry and
     * gives pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
}
