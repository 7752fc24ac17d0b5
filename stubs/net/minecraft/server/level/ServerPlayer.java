// Stand-in for Minecraft's ServerPlayer: a player on the integrated server; keeps what it is sent (chat/system messages,
// action-bar text, notify sounds; packets via its connection) so it can be read back.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    private final PlayerAdvancements advancements;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    @Nullable private BlockPos respawnPosition;
    private int permissionLevel;

    /** Chat and system messages sent to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    /** Action-bar texts sent to this player, in order; the last one is what shows. */
    public final List<Component> actionBar = new ArrayList<>();
    public record NotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public final List<NotifySound> notifySounds = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
        this.gameMode = new ServerPlayerGameMode(this);
        this.advancements = server.getPlayerList().getPlayerAdvancements(this);
        BlockPos spawn = level.getSharedSpawnPos(); // a new player starts at the world spawn
        moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public PlayerAdvancements getAdvancements() { return advancements; }

    /** The title of the menu last opened (the open-screen packet carries it to the client). */
    @Nullable public Component menuTitle;
    @Override public java.util.OptionalInt openMenu(@Nullable net.minecraft.world.MenuProvider provider) {
        menuTitle = provider == null ? null : provider.getDisplayName();
        return super.openMenu(provider);
    }

    @Override public void sendSystemMessage(Component message) { messages.add(message); }
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) actionBar.add(message);
        else messages.add(message);
    }
    @Override public void displayClientMessage(Component message, boolean toActionBar) { sendSystemMessage(message, toActionBar); }
    @Nullable public Component lastActionBar() { return actionBar.isEmpty() ? null : actionBar.get(actionBar.size() - 1); }
    @Override public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        notifySounds.add(new NotifySound(sound, source, volume, pitch));
    }

    /** The player's tick, wrapped in PlayerTickEvent.Pre/Post as NeoForge does. */
    @Override public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }

    /** Moves the player, into another level if asked (firing PlayerChangedDimensionEvent). */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        ServerLevel from = serverLevel();
        if (level != from) {
            from.removePlayerImmediately(this);
            level.addDuringTeleport(this);
        }
        moveTo(x, y, z, yRot, xRot);
        setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        resetFallDistance();
        if (level != from) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), level.dimension()));
    }

    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }
    @Nullable public BlockPos getRespawnPosition() { return respawnPosition; }
    public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnDimension = pos == null ? Level.OVERWORLD : dimension;
        respawnPosition = pos;
    }

    public int getPermissionLevel() { return permissionLevel; }
    /** Stand-in: set by the player list (op level). */
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this::sendSystemMessage, this, permissionLevel); }
}
