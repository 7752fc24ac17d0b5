// Stand-in for Minecraft's CommandSourceStack: who runs a command (entity, permission level) and where its
// feedback goes (success and failure messages are sent to the source).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final CommandSource source;
    @Nullable private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(CommandSource source, @Nullable Entity entity, int permissionLevel) {
        this.source = source;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    @Nullable public Entity getEntity() { return entity; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * Ignores allowLogging and always sends; Minecraft's first checks that the source accepts
     * success output and, with allowLogging, also tells operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { source.sendSystemMessage(message.get()); }

    public void sendFailure(Component message) {
        source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
