// Stand-in for the loader's ModConfig: the config types.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
