// Stand-in for Minecraft's ParticleRenderType: how a particle is batched (only the sheet the mod uses).
package net.minecraft.client.particle;

public enum ParticleRenderType { PARTICLE_SHEET_TRANSLUCENT }
