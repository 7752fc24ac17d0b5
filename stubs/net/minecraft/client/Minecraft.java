// Stand-in for Minecraft's Minecraft: the client singleton. boot() makes it and loads the mod as a client (the
// loader posts the client registration events into its registries), then bakes the models and makes every entity
// and block-entity renderer. It holds the player, level, game mode, options and key mappings, font, screen, HUD,
// sounds (kept), particles and camera. A test or the example drives it as the game would: joinWorld(serverPlayer),
// keyPress/keyRelease, mouseClicked/mouseScrolled, tick(), renderFrame(partialTick) (read the GuiGraphics back).
// After each server tick the local player takes its server player's position, rotation, health, abilities, selected
// slot and inventory, the level its time, the client gets the particles sent near it and opens/closes the screen of
// the server player's open menu (a stand-in for vanilla's own sync packets; mod data travels by payloads).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public Screen screen;
    @Nullable public HitResult hitResult;

    private final User user = new User("Dev", UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes()));
    private final Window window = new Window(854, 480, 2);
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(gameRenderer.getMainCamera());
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final Set<Integer> keysDown = new HashSet<>();
    private int keyModifiers;
    private double mouseX, mouseY;
    @Nullable private MinecraftServer server;
    @Nullable private AbstractContainerMenu shownServerMenu;
    private int particleCursor;

    private Minecraft() {}

    public static Minecraft getInstance() { return instance; }

    /** Makes the client (once) and loads the mod as a client: registration, setup and client events, then the
     *  models are baked and every renderer is made. */
    public static synchronized Minecraft boot() {
        if (instance != null) return instance;
        instance = new Minecraft();
        NetworkRegistry.setClientPlayer(() -> instance.player);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, ServerTickEvent.Post.class, e -> instance.syncFromServer(e.getServer()));
        ModLoader.load(Dist.CLIENT);
        instance.entityRenderDispatcher.createRenderers(new EntityRendererProvider.Context(instance.entityRenderDispatcher,
                instance.itemRenderer, instance.gameRenderer.getItemInHandRenderer(), instance.entityModels, instance.font));
        instance.blockEntityRenderDispatcher.createRenderers(new BlockEntityRendererProvider.Context(instance.itemRenderer, instance.font));
        return instance;
    }

    /** The client registration events, in NeoForge's order, each filling this client's registries (posted by the loader). */
    public List<Event> clientRegistrationEvents() {
        return List.of(new RegisterKeyMappingsEvent(options), new EntityRenderersEvent.RegisterLayerDefinitions(entityModels),
                new EntityRenderersEvent.RegisterRenderers(entityRenderDispatcher, blockEntityRenderDispatcher), new RegisterMenuScreensEvent(),
                new RegisterGuiLayersEvent(gui.layers), new RegisterDimensionSpecialEffectsEvent(), new RegisterParticleProvidersEvent(particleEngine));
    }

    // ---- world

    /** The client half of logging in: a client level showing the server player's level, a local player with the same
     *  UUID (named from the User), the game mode; then ClientPlayerNetworkEvent.LoggingIn. */
    public void joinWorld(ServerPlayer serverPlayer) {
        server = serverPlayer.getServer();
        level = new ClientLevel(this, serverPlayer.level());
        particleEngine.setLevel(level);
        player = new LocalPlayer(this, level, serverPlayer.getUUID(), user.getName());
        level.addEntity(player);
        gameMode = new MultiPlayerGameMode(this);
        shownServerMenu = null;
        syncFromServer(server);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player));
    }

    /** Leaving the world: ClientPlayerNetworkEvent.LoggingOut, then no screen, level or player. */
    public void leaveWorld() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player));
        setScreen(null);
        player = null;
        level = null;
        gameMode = null;
        server = null;
        particleEngine.setLevel(null);
    }

    /** The local player's player on the integrated server (null when not in a world). */
    @Nullable
    public ServerPlayer getServerPlayer() { return server == null || player == null ? null : server.getPlayerList().getPlayer(player.getUUID()); }

    private void syncFromServer(MinecraftServer from) {
        ServerPlayer sp = from != server ? null : getServerPlayer();
        if (sp == null || player == null) return;
        if (level.shown() != sp.level()) {
            level.removeEntity(player);
            level = new ClientLevel(this, sp.level());
            particleEngine.setLevel(level);
            level.addEntity(player);
            particleCursor = 0;
        }
        player.setOldPosAndRot();
        player.moveTo(sp.getX(), sp.getY(), sp.getZ(), sp.getYRot(), sp.getXRot());
        player.yHeadRot = sp.yHeadRot;
        player.yBodyRot = sp.yBodyRot;
        player.setHealth(sp.getHealth());
        player.deathTime = sp.deathTime;
        player.getAbilities().invulnerable = sp.getAbilities().invulnerable;
        player.getAbilities().flying = sp.getAbilities().flying;
        player.getAbilities().mayfly = sp.getAbilities().mayfly;
        player.getAbilities().instabuild = sp.getAbilities().instabuild;
        player.getInventory().selected = sp.getInventory().selected;
        for (int i = 0; i < sp.getInventory().getContainerSize(); i++) player.getInventory().setItem(i, sp.getInventory().getItem(i).copy());
        level.setTime(sp.level().getGameTime(), sp.level().getDayTime());
        if (sp.level() instanceof ServerLevel sl) receiveParticles(sl, sp);
        syncMenu(sp);
    }

    /** Particles sent in the player's level within 32 blocks (512 if forced), spread as the particle packet is. */
    private void receiveParticles(ServerLevel from, ServerPlayer sp) {
        List<ServerLevel.SentParticles> sent = from.particles;
        for (; particleCursor < sent.size(); particleCursor++) {
            ServerLevel.SentParticles p = sent.get(particleCursor);
            double range = p.only() == null ? 32 : 512;
            if (p.only() != null && p.only() != sp || sp.distanceToSqr(p.x(), p.y(), p.z()) > range * range) continue;
            if (p.count() == 0) {
                level.addParticle(p.type(), p.x(), p.y(), p.z(), p.speed() * p.dx(), p.speed() * p.dy(), p.speed() * p.dz());
                continue;
            }
            for (int i = 0; i < p.count(); i++) {
                level.addParticle(p.type(), p.x() + level.random.nextGaussian() * p.dx(), p.y() + level.random.nextGaussian() * p.dy(),
                        p.z() + level.random.nextGaussian() * p.dz(), level.random.nextGaussian() * p.speed(),
                        level.random.nextGaussian() * p.speed(), level.random.nextGaussian() * p.speed());
            }
        }
    }

    /** The server player's open menu gets a client copy and its screen (kept in step slot by slot); a closed one closes it. */
    private void syncMenu(ServerPlayer sp) {
        AbstractContainerMenu serverMenu = sp.containerMenu;
        if (serverMenu == shownServerMenu) {
            if (serverMenu != null) serverMenu.broadcastChanges(); // what the server player's tick sends
            return;
        }
        shownServerMenu = serverMenu;
        if (serverMenu == null) {
            player.containerMenu = null;
            if (screen instanceof AbstractContainerScreen<?>) setScreen(null);
            return;
        }
        Component title = sp.menuTitle != null ? sp.menuTitle : Component.empty();
        if (!MenuScreens.create(serverMenu.getType(), this, serverMenu.containerId, title)) return;
        AbstractContainerMenu clientMenu = player.containerMenu;
        serverMenu.setSynchronizer(new ContainerSynchronizer() {
            @Override public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) { clientMenu.getSlot(slot).set(stack); }
            @Override public void sendDataChange(AbstractContainerMenu menu, int id, int value) { clientMenu.setData(id, value); }
        });
        serverMenu.broadcastChanges();
    }

    // ---- screens and input

    /** Closes the current screen (removed) and opens the new one sized to the window (init). */
    public void setScreen(@Nullable Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null && old != next) old.removed();
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public boolean isKeyDown(int key) { return keysDown.contains(key); }
    public int getKeyModifiers() { return keyModifiers; }

    /** A key going down (GLFW key code and modifier bits): the open screen gets it first; with no screen, the key
     *  mappings bound to it go down and count a click. */
    public void keyPress(int key, int modifiers) {
        keysDown.add(key);
        keyModifiers = modifiers;
        if (screen != null && screen.keyPressed(key, 0, modifiers)) return;
        if (screen == null) {
            InputConstants.Key k = InputConstants.Type.KEYSYM.getOrCreate(key);
            KeyMapping.set(k, true);
            KeyMapping.click(k);
        }
    }

    public void keyRelease(int key, int modifiers) {
        keysDown.remove(key);
        keyModifiers = modifiers;
        if (screen != null) screen.keyReleased(key, 0, modifiers);
        KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(key), false);
    }

    /** A mouse button going down at GUI-scaled coordinates (0 left, 1 right); the cursor stays there. */
    public void mouseClicked(double x, double y, int button) {
        mouseMoved(x, y);
        if (screen != null) screen.mouseClicked(x, y, button);
    }

    public void mouseScrolled(double x, double y, double scrollX, double scrollY) {
        mouseMoved(x, y);
        if (screen != null) screen.mouseScrolled(x, y, scrollX, scrollY);
    }

    public void mouseMoved(double x, double y) { mouseX = x; mouseY = y; }

    // ---- tick and frame

    /** One client tick: client-bound payloads, ClientTickEvent.Pre, HUD, screen, level, particles, ClientTickEvent.Post. */
    public void tick() {
        NetworkRegistry.handleClientbound();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        gui.tick();
        if (player != null) {
            gameRenderer.getMainCamera().setup(player, 1.0F);
            pick();
        }
        if (screen != null) screen.tick();
        if (level != null) {
            level.tick();
            particleEngine.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** What the player looks at: the first block within reach (4.5 blocks) along the view. */
    private void pick() {
        Vec3 eye = player.getEyePosition();
        hitResult = level.clip(new ClipContext(eye, eye.add(player.getLookAngle().scale(4.5)), ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
    }

    /** Draws one frame: the dimension's custom sky (if registered), the level's render stages, particles and first-person
     *  hands (in a world), then the HUD layers and the open screen at the last mouse position, into a GuiGraphics that can
     *  be read back. */
    public GuiGraphics renderFrame(float partialTick) {
        DeltaTracker delta = runsNormally -> partialTick;
        if (level != null && player != null) {
            Camera camera = gameRenderer.getMainCamera();
            camera.setup(player, partialTick);
            PoseStack pose = new PoseStack();
            pose.mulPose(new Quaternionf(camera.rotation()).conjugate());
            DimensionSpecialEffects sky = DimensionSpecialEffects.forType(level.dimensionType());
            Vec3 eye = camera.getPosition();
            if (sky != null) sky.renderSky(level, (int) level.getGameTime(), partialTick, pose.last().pose(), camera, new Matrix4f(),
                    sky.isFoggyAt(Mth.floor(eye.x), Mth.floor(eye.y)), () -> {});
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES) particleEngine.render(camera, partialTick, renderBuffers.bufferSource());
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, delta, camera));
            }
            gameRenderer.renderItemInHand(partialTick, new PoseStack(), renderBuffers.bufferSource());
            renderBuffers.bufferSource().endBatch();
        }
        GuiGraphics graphics = new GuiGraphics(this, renderBuffers.bufferSource());
        if (level != null) gui.render(graphics, delta);
        if (screen != null) screen.render(graphics, (int) mouseX, (int) mouseY, partialTick);
        graphics.flush();
        return graphics;
    }

    // ---- parts

    public User getUser() { return user; }
    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    /** An atlas's sprites by name (each spans the whole atlas: no textures are loaded). */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        return name -> new TextureAtlasSprite(name, 0, 1, 0, 1);
    }
}
