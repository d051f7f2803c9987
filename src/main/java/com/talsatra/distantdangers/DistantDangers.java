/*
 * Bootstraps the mod when NeoForge constructs the @Mod class. It registers the common config spec
 * under a fixed file name, then puts one instance of each handler on the game event bus, where
 * their @SubscribeEvent methods start receiving in-game events such as entity joins and player
 * logins. The handlers read settings through Config.INSTANCE each time an event fires.
 */
package com.talsatra.distantdangers;

import com.talsatra.distantdangers.config.Config;
import com.talsatra.distantdangers.handler.DifficultyScalingHandler;
import com.talsatra.distantdangers.handler.PlayerSpawnHandler;
import com.talsatra.distantdangers.handler.SpawnRestrictionHandler;
import com.talsatra.distantdangers.handler.XPScalingHandler;
import com.talsatra.distantdangers.util.CustomSpawnManager;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DistantDangers.MODID)
public class DistantDangers {
    public static final String MODID = "distantdangers";
    /**
     * Shared logger that the player-spawn and structure handlers also write through.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(DistantDangers.class);

    public DistantDangers(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Initializing Distant Dangers mod...");

        // Register configuration
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC, "distantdangers-common.toml");

        // Register event handlers to NeoForge EventBus
        NeoForge.EVENT_BUS.register(new DifficultyScalingHandler());
        NeoForge.EVENT_BUS.register(new XPScalingHandler());
        NeoForge.EVENT_BUS.register(new SpawnRestrictionHandler());
        NeoForge.EVENT_BUS.register(new CustomSpawnManager());
        NeoForge.EVENT_BUS.register(new PlayerSpawnHandler());

        LOGGER.info("Distant Dangers mod initialized successfully!");
    }
}
