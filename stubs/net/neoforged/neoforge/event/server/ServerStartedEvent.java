// Stand-in for the loader's ServerStartedEvent: posted once the server has started.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's, this stub has no getServer().
 */
public class ServerStartedEvent extends Event {
}
