// Stand-in for the loader's ModContainer: loads a mod's config files from the config folder it is given.
package net.neoforged.fml;

import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final Path configFolder;

    public ModContainer(Path configFolder) {
        this.configFolder = configFolder;
    }

    /**
     * Loads at once, unlike NeoForge.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        spec.load(configFolder.resolve(fileName));
    }
}
