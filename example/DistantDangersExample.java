// Example host: does the game's part for the mod, so each job can be run by hand. Start it through the
// mixin launch (see README); it reads one command a line from standard input and prints one line for each.
import com.talsatra.distantdangers.DistantDangers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * One overworld, a structure registry and a name-to-player map shared by every command; each
 * command is one event or level call that plays the game's part.
 */
public class DistantDangersExample {
    /**
     * Passed as the level's ground height; players are stood and beds are put at GROUND + 1, so at
     * Y 71.
     */
    private static final int GROUND = 70;
    /**
     * Printed for an unknown command and a malformed respawn. It is also printed for any
     * RuntimeException from a command, such as a missing argument, a non-number or an unknown
     * MobCategory name.
     */
    private static final String USAGE = "commands: worldspawn X Z | structure ID CHUNKX CHUNKZ | spawn ID CATEGORY X Z"
            + " | kill ID CATEGORY X Z XP | login NAME | respawn NAME [bed X Z] [end] | restart | unload";

    /**
     * Handed to the level's RegistryAccess under Registries.STRUCTURE, so a lookup through the
     * level finds the structures the "structure" command registers into it.
     */
    private static final Registry<Structure> STRUCTURES = new Registry<>(Registries.STRUCTURE);
    /**
     * Ground height 70 and build height 320, the same values the tests use.
     */
    private static final ServerLevel LEVEL = new ServerLevel(Level.OVERWORLD, new RegistryAccess(STRUCTURES), GROUND, 320);
    /**
     * Players by name: "login" replaces any player of that name, while "respawn" reuses one or
     * makes a new one that never logged in.
     */
    private static final Map<String, ServerPlayer> PLAYERS = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Set before the mod is built and before the first ServerStartedEvent, so anything the mod
        // works out at start sees the world spawn at 0, 64, 0.
        LEVEL.setDefaultSpawnPos(new BlockPos(0, 64, 0), 0);
        // The mod is built once, with its own mod bus and a config folder under the working
        // directory; events posted on NeoForge.EVENT_BUS afterwards reach its handlers.
        new DistantDangers(BusBuilder.builder().build(), new ModContainer(Path.of("config")));
        // Posted once as the game would at start; "restart" posts it again.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // One command per line until end of input. A blank line splits to a single empty word,
        // which falls to the default case and prints USAGE.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                System.out.println(run(line.trim().split("\\s+")));
            } catch (RuntimeException e) {
                System.out.println(USAGE);
            }
        }
    }

    /**
     * Returns the single line printed for the command, built from the state after the mod's
     * handlers have run.
     */
    private static String run(String[] cmd) {
        switch (cmd[0]) {
            case "worldspawn" -> {
                // Only X and Z come from the command; Y is always 64 and the angle 0.
                LEVEL.setDefaultSpawnPos(new BlockPos(Integer.parseInt(cmd[1]), 64, Integer.parseInt(cmd[2])), 0);
                // Read back from the level rather than echoed, so the output shows what the level
                // holds.
                BlockPos spawn = LEVEL.getSharedSpawnPos();
                return "world spawn " + spawn.getX() + " " + spawn.getY() + " " + spawn.getZ();
            }
            case "structure" -> {
                // An id without a colon falls into the minecraft namespace.
                ResourceLocation id = ResourceLocation.parse(cmd[1]);
                // Reuses a structure already registered under the id, so repeated commands place
                // starts of the same Structure object.
                Structure structure = STRUCTURES.get(id) != null ? STRUCTURES.get(id)
                        : Registry.register(STRUCTURES, id, new Structure());
                ChunkPos chunk = new ChunkPos(Integer.parseInt(cmd[2]), Integer.parseInt(cmd[3]));
                StructureStart start = new StructureStart(structure, chunk);
                // Placement goes through placeInChunk as world generation does, with the arguments
                // this host does not supply left null. "blocked" means the start never reached the
                // level's placed list, as a restricted structure nearer than its entry's distance.
                start.placeInChunk(LEVEL, null, LEVEL.getChunkSource().getGenerator(), null, null, chunk);
                return LEVEL.getPlacedStarts().contains(start) ? "placed" : "blocked";
            }
            case "spawn" -> {
                LivingEntity mob = mob(cmd);
                // A cancelled join means the mod kept the mob out; otherwise the attributes
                // printed are those after the mod's handlers.
                if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(mob, LEVEL)).isCanceled()) {
                    return "cancelled";
                }
                // Only monsters get an attack damage attribute from mob(), so for other categories
                // this is null and "-" is printed.
                AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
                return "health=" + mob.getAttribute(Attributes.MAX_HEALTH).getValue()
                        + " damage=" + (damage == null ? "-" : damage.getValue())
                        + " armor=" + mob.getAttribute(Attributes.ARMOR).getValue()
                        + " speed=" + mob.getAttribute(Attributes.MOVEMENT_SPEED).getValue();
            }
            case "kill" -> {
                int xp = Integer.parseInt(cmd[5]);
                // The sixth word is the base experience; the event's dropped experience after the
                // handlers is what is printed.
                return "xp=" + NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(mob(cmd), xp)).getDroppedExperience();
            }
            case "login" -> {
                ServerPlayer player = new ServerPlayer(LEVEL, cmd[1]);
                PLAYERS.put(cmd[1], player);
                // The player is stood on the world spawn before the login event, so any move the
                // mod makes there shows in the printed position.
                standOn(player, LEVEL.getSharedSpawnPos());
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                return position(player);
            }
            case "respawn" -> {
                // "respawn NAME" is 2 words and "respawn NAME bed X Z" is 5, with an optional
                // "end" after either. For example, "respawn alex bed 5 5 end" gives words 5 and a
                // length of 6, so end is true. "respawn alex foo" has a length of 3, which fails
                // both shapes and gives USAGE.
                int words = cmd.length > 2 && cmd[2].equals("bed") ? 5 : 2;
                boolean end = cmd.length == words + 1 && cmd[words].equals("end");
                if (cmd.length != words && !end) {
                    return USAGE;
                }
                // A name never logged in gets a fresh player, without a login event.
                ServerPlayer player = PLAYERS.computeIfAbsent(cmd[1], name -> new ServerPlayer(LEVEL, name));
                if (words == 5) {
                    // The bed is set before the respawn position is read, so this respawn already
                    // uses it.
                    BlockPos bed = new BlockPos(Integer.parseInt(cmd[3]), GROUND + 1, Integer.parseInt(cmd[4]));
                    player.setRespawnPosition(LEVEL.dimension(), bed, 0, false, false);
                }
                BlockPos respawn = player.getRespawnPosition();
                // Stands the player on the bed if one is set, else on the world spawn, before the
                // event; the mod's handler may then move it.
                standOn(player, respawn != null ? respawn : LEVEL.getSharedSpawnPos());
                // The flag is the event's mark that the respawn follows leaving the End.
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, end));
                return position(player);
            }
            case "restart" -> {
                // Lets a config changed since start be picked up by whatever the mod computes on
                // this event.
                NeoForge.EVENT_BUS.post(new ServerStartedEvent());
                return "server started";
            }
            case "unload" -> {
                // SpawnPointTest shows the mod's cached custom spawn point being dropped on this
                // event.
                NeoForge.EVENT_BUS.post(new LevelEvent.Unload(LEVEL));
                return "overworld unloaded";
            }
            default -> {
                return USAGE;
            }
        }
    }

    /** A mob of the command's type and category at its X, 64, Z, registering the type on first use. */
    private static LivingEntity mob(String[] cmd) {
        ResourceLocation id = ResourceLocation.parse(cmd[1]);
        // Needs the exact enum constant name, such as MONSTER; anything else throws and prints
        // USAGE.
        MobCategory category = MobCategory.valueOf(cmd[2]);
        // The category is fixed when an id is first used; a later command with the same id and
        // another category still gets the first type.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id) != null ? BuiltInRegistries.ENTITY_TYPE.get(id)
                : Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(category));
        // Monsters start with health 20, damage 3, armor 2 and speed 0.23. Other categories get
        // health 10, armor 0 and speed 0.2, with no attack damage.
        LivingEntity mob = new LivingEntity(type, LEVEL, category == MobCategory.MONSTER
                ? Map.of(Attributes.MAX_HEALTH, 20.0, Attributes.ATTACK_DAMAGE, 3.0, Attributes.ARMOR, 2.0,
                        Attributes.MOVEMENT_SPEED, 0.23)
                : Map.of(Attributes.MAX_HEALTH, 10.0, Attributes.ARMOR, 0.0, Attributes.MOVEMENT_SPEED, 0.2));
        mob.setPos(Integer.parseInt(cmd[3]), 64, Integer.parseInt(cmd[4]));
        return mob;
    }

    private static void standOn(ServerPlayer player, BlockPos pos) {
        // The block's Y is ignored, and the player stands at the block's centre one above the
        // ground. For example, the spawn at 0, 64, 0 gives 0.5, 71, 0.5.
        player.setPos(pos.getX() + 0.5, GROUND + 1, pos.getZ() + 0.5);
    }

    private static String position(ServerPlayer player) {
        // Name followed by the X, Y and Z coordinates as doubles.
        return player.getName().getString() + " at " + player.getX() + " " + player.getY() + " " + player.getZ();
    }
}
