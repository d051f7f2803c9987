// Stand-in for the game's BlockState: solid or air.
package net.minecraft.world.level.block.state;

public record BlockState(boolean isAir) {
}
