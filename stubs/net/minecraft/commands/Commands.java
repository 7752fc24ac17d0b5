// Stand-in for Minecraft's Commands: the server's dispatcher; performPrefixedCommand runs "/..." text and
// reports errors to the source like the game (message, then the input up to the error).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int i = Math.min(e.getInput().length(), e.getCursor());
                // Minecraft's also makes this context clickable to suggest the command again; no
                // click event is added here.
                MutableComponent context = Component.empty().withStyle(ChatFormatting.GRAY);
                if (i > 10) context.append("...");
                context.append(e.getInput().substring(Math.max(0, i - 10), i));
                if (i < e.getInput().length())
                    context.append(Component.literal(e.getInput().substring(i)).withStyle(ChatFormatting.RED, ChatFormatting.UNDERLINE));
                source.sendFailure(context.append(Component.literal("<--[HERE]").withStyle(ChatFormatting.RED, ChatFormatting.ITALIC)));
            }
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", command, e);
            // Plain literal text; Minecraft's sends a translatable message with the exception's
            // details on hover.
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }
}
