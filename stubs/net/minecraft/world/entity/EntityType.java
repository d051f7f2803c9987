// Stand-in for the game's EntityType: a kind of entity with its mob category, known by its id in the registry.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    private final MobCategory category;

    public EntityType(MobCategory category) {
        this.category = category;
    }

    public MobCategory getCategory() {
        return category;
    }
}
