// Stand-in for Mojang brigadier's CommandDispatcher: a node tree; execute() walks it word by word (a literal
// that matches wins over arguments; nodes the source may not use are invisible) and runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> getRoot() { return root; }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            List<CommandSyntaxException> errors = new ArrayList<>();
            CommandNode<S> next = null;
            // The first usable child that parses wins and is never revisited, while real brigadier
            // parses every usable child and keeps the result that read furthest with the fewest
            // errors.
            for (CommandNode<S> child : relevant(node, reader)) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.getType() == null ? reader.readUnquotedString() : child.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ')
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                    if (child.getType() != null) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                }
            }
            if (next == null) {
                reader.setCursor(start);
                if (errors.size() == 1) throw errors.get(0);
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command, see below for error"
                        : "Incorrect argument for command", input, start);
            }
            node = next;
            if (reader.canRead()) reader.skip();
        }
        if (node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        reader.setCursor(start);
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.getType() == null) return List.of(literal);
        return node.getChildren().stream().filter(c -> c.getType() != null).toList();
    }
}
