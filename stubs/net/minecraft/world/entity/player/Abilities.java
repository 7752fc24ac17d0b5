// Stand-in for Minecraft's Abilities: a player's flight/creative flags and speeds.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
    private float flyingSpeed = 0.05F;

    public void setFlyingSpeed(float speed) { flyingSpeed = speed; }
}
