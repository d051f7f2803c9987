// Stand-in for the game's ServerPlayer: a named player that can be moved, with a respawn (bed) position.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class ServerPlayer extends LivingEntity {
    private final String name;
    private BlockPos respawnPosition;

    public ServerPlayer(ServerLevel level, String name) {
        super(new EntityType<>(MobCategory.MISC), level, Map.of());
        this.name = name;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public Component getName() {
        return Component.literal(name);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        // The rotations are ignored here; the game also turns the player to them.
        setLevel(level);
        setPos(x, y, z);
    }

    /** Null until a bed (or anchor) sets it. */
    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced,
                                   boolean sendMessage) {
        // Only the position is kept; the game also stores the dimension and angle.
        respawnPosition = pos;
    }
}
