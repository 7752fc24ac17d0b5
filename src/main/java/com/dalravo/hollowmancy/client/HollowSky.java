package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Custom sky for the Hollow: a gradient dome tinted from the fog colour,
 * a slowly turning tilted star field, three aurora ribbons, and two moons.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HollowSky extends DimensionSpecialEffects {

	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("hollowmancy", "the_hollow");
	private static final ResourceLocation MOON = ResourceLocation.fromNamespaceAndPath("hollowmancy",
			"textures/environment/hollow_moon.png");
	private static final ResourceLocation MOON_SMALL = ResourceLocation.fromNamespaceAndPath("hollowmancy",
			"textures/environment/hollow_moon_small.png");

	// how many stars dot the dome, and how fast the star field turns (degrees/tick)
	private static final int STAR_COUNT = 1800;
	private static final float STAR_SPIN = 0.0025f;
	/** Alpha at full pulse: the aurora shimmers rather than blazing. */
	private static final float AURORA_STRENGTH = 0.32f;
	/** Great moon: half-size of its quad, and alpha. */
	private static final float MOON_SIZE = 16f;
	private static final float MOON_ALPHA = 0.85f;
	/** The little moon: smaller and paler. */
	private static final float SECOND_MOON_SIZE = 7f;
	private static final float SECOND_MOON_ALPHA = 0.38f;
	/** The zenith: a near-black mauve. */
	private static final float ZENITH_R = 0.020f, ZENITH_G = 0.010f, ZENITH_B = 0.050f;
	/**
	 * Auroras: { start longitude, sweep (deg), base latitude, { horizon RGB }, { crown RGB } }.
	 * Three ribbons.
	 */
	private static final float[][] AURORAS = {
		{  200f, 150f, 32f, 0.30f, 1.00f, 0.78f, 0.55f, 0.35f, 1.00f },
		{   20f, 120f, 40f, 0.70f, 0.35f, 1.00f, 0.30f, 0.85f, 1.00f },
		{  110f, 100f, 26f, 0.35f, 0.85f, 1.00f, 0.95f, 0.40f, 0.85f },
	};

	/** Pre-baked star buffers. */
	private VertexBuffer stars, brightStars;

	@SubscribeEvent
	public static void register(RegisterDimensionSpecialEffectsEvent event) {
		event.register(ID, new HollowSky());
	}

	public HollowSky() {
		// NaN cloud level: no vanilla clouds; sky type NONE, bright lightmap forced
		super(Float.NaN, false, SkyType.NONE, true, false);
	}

	@Override
	public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
		// fog kept at a fixed dim fraction of its colour
		return fogColor.scale(0.15f);
	}

	@Override
	public boolean isFoggyAt(int x, int y) {
		return false;
	}

	@Override
	public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelView, Camera camera,
			Matrix4f projection, boolean isFoggy, Runnable setupFog) {
		setupFog.run();
		if (isFoggy) {
			return true; // fog fills the sky anyway
		}

		float time = ticks + partialTick;
		// the current fog colour, so the dome blends into the fog at the horizon
		float[] fog = RenderSystem.getShaderFogColor();
		float fr = fog[0], fg = fog[1], fb = fog[2];

		PoseStack pose = new PoseStack();
		pose.mulPose(modelView);

		RenderSystem.depthMask(false);
		RenderSystem.disableCull(); // inside a sphere: look up, all around
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		FogRenderer.setupNoFog();

		drawDome(pose.last().pose(), fr, fg, fb);

		// the stars: additively blended, drawn before the auroras and moons
		RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
				GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
		if (stars == null) {
			stars = buildStars(10842L, STAR_COUNT, 0.12f, 0.28f);
			brightStars = buildStars(7731L, 150, 0.30f, 0.55f);
		}
		pose.pushPose();
		pose.mulPose(Axis.XP.rotationDegrees(-22f)); // the sky's pole, tilted off-zenith
		pose.mulPose(Axis.YP.rotationDegrees(time * STAR_SPIN));
		RenderSystem.setShaderColor(1f, 1f, 1f, 0.80f + 0.20f * Mth.sin(time * 0.045f)); // little stars twinkle
		drawBuffer(stars, pose.last().pose(), projection);
		RenderSystem.setShaderColor(1f, 1f, 1f, 0.70f + 0.30f * Mth.sin(time * 0.071f + 2f)); // the big ones breathe
		drawBuffer(brightStars, pose.last().pose(), projection);
		pose.popPose();
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

		drawAuroras(pose.last().pose(), time);
		RenderSystem.defaultBlendFunc();

		// moons: both drift slowly in yaw
		drawMoon(pose, MOON, -35f + time * 0.0008f, -58f, MOON_SIZE, MOON_ALPHA);
		drawMoon(pose, MOON_SMALL, 140f - time * 0.0021f, -38f, SECOND_MOON_SIZE, SECOND_MOON_ALPHA);

		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		RenderSystem.disableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.enableCull();
		RenderSystem.depthMask(true);
		return true;
	}

	/** Gradient sphere around the camera, coloured per latitude band. */
	private static void drawDome(Matrix4f m, float fr, float fg, float fb) {
		RenderSystem.setShader(GameRenderer::getPositionColorShader);
		BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
		int latStep = 9;
		int lonStep = 12;
		for (int lat = -90; lat < 90; lat += latStep) {
			float[] c0 = domeColour(lat, fr, fg, fb);         // lower edge of the band
			float[] c1 = domeColour(lat + latStep, fr, fg, fb); // upper edge, toward the zenith
			for (int lon = 0; lon < 360; lon += lonStep) {
				vertex(buffer, m, lon, lat, 110f, c0, 1f);
				vertex(buffer, m, lon + lonStep, lat, 110f, c0, 1f);
				vertex(buffer, m, lon + lonStep, lat + latStep, 110f, c1, 1f);
				vertex(buffer, m, lon, lat + latStep, 110f, c1, 1f);
			}
		}
		draw(buffer);
	}

	private static float[] domeColour(float lat, float fr, float fg, float fb) {
		if (lat <= 0f) {
			// below the horizon: the mist, darkening downward
			float t = Mth.clamp(-lat / 50f, 0f, 1f);
			return new float[] { Mth.lerp(t, fr, fr * 0.35f), Mth.lerp(t, fg, fg * 0.35f), Mth.lerp(t, fb, fb * 0.45f) };
		}
		// above: a slightly brightened fog colour fading to the zenith colour
		float t = (float) Math.pow(lat / 90f, 0.55f);
		float gr = fr + 0.035f, gg = fg + 0.012f, gb = fb + 0.060f;
		return new float[] { Mth.lerp(t, gr, ZENITH_R), Mth.lerp(t, gg, ZENITH_G), Mth.lerp(t, gb, ZENITH_B) };
	}

	private static void vertex(BufferBuilder b, Matrix4f m, float lonDeg, float latDeg, float r, float[] c, float a) {
		float lon = lonDeg * Mth.DEG_TO_RAD;
		float lat = latDeg * Mth.DEG_TO_RAD;
		float cosLat = Mth.cos(lat);
		b.addVertex(m, r * cosLat * Mth.cos(lon), r * Mth.sin(lat), r * cosLat * Mth.sin(lon))
				.setColor(c[0], c[1], c[2], a);
	}

	/** Aurora ribbons: strips of quads fading upward, each with a short skirt below. */
	private static void drawAuroras(Matrix4f m, float time) {
		RenderSystem.setShader(GameRenderer::getPositionColorShader);
		BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
		int segments = 56;
		for (int r = 0; r < AURORAS.length; r++) {
			float[] aur = AURORAS[r];
			float pulse = 0.65f + 0.35f * Mth.sin(time * 0.011f + r * 2.1f); // the whole ribbon breathes
			for (int i = 0; i < segments; i++) {
				float t0 = (float) i / segments;
				float t1 = (float) (i + 1) / segments;
				ribbonQuad(buffer, m, aur, r, t0, t1, time, pulse);
			}
		}
		draw(buffer);
	}

	private static void ribbonQuad(BufferBuilder b, Matrix4f m, float[] aur, int r,
			float t0, float t1, float time, float pulse) {
		float[] p0 = ribbonPoint(aur, r, t0, time);
		float[] p1 = ribbonPoint(aur, r, t1, time);
		float k0 = intensity(t0, r, time) * pulse * AURORA_STRENGTH;
		float k1 = intensity(t1, r, time) * pulse * AURORA_STRENGTH;
		float[] lo = { aur[3], aur[4], aur[5] };
		float[] hi = { aur[6], aur[7], aur[8] };
		float height = 16f; // degrees of latitude at full height
		float skirt = 2.5f;
		float r0 = 100f;
		// the curtain: bright at its base, fading out upward...
		vertex(b, m, p0[0], p0[1], r0, lo, k0);
		vertex(b, m, p1[0], p1[1], r0, lo, k1);
		vertex(b, m, p1[0], p1[1] + height * p1[2], r0, hi, 0f);
		vertex(b, m, p0[0], p0[1] + height * p0[2], r0, hi, 0f);
		// ...and a short skirt fading out below the base
		vertex(b, m, p0[0], p0[1] - skirt, r0, lo, 0f);
		vertex(b, m, p1[0], p1[1] - skirt, r0, lo, 0f);
		vertex(b, m, p1[0], p1[1], r0, lo, k1);
		vertex(b, m, p0[0], p0[1], r0, lo, k0);
	}

	/** Ribbon path: drifting longitude sweep plus sinusoidal altitude bands. { lon, lat, height } */
	private static float[] ribbonPoint(float[] aur, int r, float t, float time) {
		float lon = aur[0] + aur[1] * t + 4f * Mth.sin(t * 9f + time * 0.013f + r);
		float lat = aur[2] + 7f * Mth.sin(t * 4f + r * 1.7f) + 2.5f * Mth.sin(t * 13f - time * 0.02f);
		float h = 0.75f + 0.35f * Mth.sin(t * 7f + time * 0.017f + r * 0.9f); // the faces breathe up and down
		return new float[] { lon, lat, h };
	}

	/** Fade to nothing at the ends, flicker in brightness between them. */
	private static float intensity(float t, int r, float time) {
		float edge = Mth.sin(t * (float) Math.PI);
		float flicker = 0.75f + 0.25f * Mth.sin(t * 23f + time * 0.06f + r * 3f);
		return edge * edge * flicker;
	}

	/**
	 * Textured moon quad at radius 100, placed by yaw around the vertical axis
	 * and then pitch.
	 */
	private static void drawMoon(PoseStack pose, ResourceLocation texture, float yawDeg, float pitchDeg,
			float size, float alpha) {
		pose.pushPose();
		pose.mulPose(Axis.YP.rotationDegrees(yawDeg));
		pose.mulPose(Axis.XP.rotationDegrees(pitchDeg));
		Matrix4f m = pose.last().pose();

		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderTexture(0, texture);
		RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
		// quad in the plane y = 100 of the rotated frame
		BufferBuilder b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
		b.addVertex(m, -size, 100f, -size).setUv(0, 0);
		b.addVertex(m, size, 100f, -size).setUv(1, 0);
		b.addVertex(m, size, 100f, size).setUv(1, 1);
		b.addVertex(m, -size, 100f, size).setUv(0, 1);
		draw(b);

		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		pose.popPose();
	}

	/** Random stars as small quads on a sphere of radius 100. */
	private static VertexBuffer buildStars(long seed, int count, float minSize, float maxSize) {
		RandomSource random = RandomSource.create(seed);
		BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
		int made = 0;
		while (made < count) {
			float x = random.nextFloat() * 2f - 1f;
			float y = random.nextFloat() * 2f - 1f;
			float z = random.nextFloat() * 2f - 1f;
			float len2 = x * x + y * y + z * z;
			if (len2 < 0.01f || len2 > 1f) {
				continue; // keep to the unit ball so directions are uniform, then project to the sphere
			}
			made++;
			Vector3f center = new Vector3f(x, y, z).normalize(100f);
			float size = minSize + random.nextFloat() * (maxSize - minSize);
			// colour: mostly white, some blue-white, a few violet
			float t = random.nextFloat();
			float cr = t < 0.6f ? 1f : (t < 0.8f ? 0.7f : 0.9f);
			float cg = t < 0.6f ? 1f : (t < 0.8f ? 0.95f : 0.72f);
			float cb = 1f;
			float a = 0.45f + random.nextFloat() * 0.55f;
			// the quad faces the centre of the sphere, spun at random
			Quaternionf q = new Quaternionf().rotateTo(new Vector3f(0f, 0f, -1f), center)
					.rotateZ(random.nextFloat() * Mth.TWO_PI);
			float[][] corners = { {size, -size}, {size, size}, {-size, size}, {-size, -size} };
			for (float[] corner : corners) {
				Vector3f rotated = new Vector3f(corner[0], corner[1], 0f).rotate(q).add(center);
				buffer.addVertex(rotated.x, rotated.y, rotated.z).setColor(cr, cg, cb, a);
			}
		}
		VertexBuffer vb = new VertexBuffer(VertexBuffer.Usage.STATIC);
		vb.bind();
		vb.upload(buffer.buildOrThrow());
		VertexBuffer.unbind();
		return vb;
	}

	private static void drawBuffer(VertexBuffer vb, Matrix4f modelView, Matrix4f projection) {
		vb.bind();
		vb.drawWithShader(modelView, projection, GameRenderer.getPositionColorShader());
		VertexBuffer.unbind();
	}

	private static void draw(BufferBuilder buffer) {
		MeshData mesh = buffer.build();
		if (mesh != null) {
			BufferUploader.drawWithShader(mesh);
		}
	}
}
