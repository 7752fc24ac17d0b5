// Stand-in for Mojang brigadier's CommandSyntaxException: a parse or run error with its position in the input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    public CommandSyntaxException(String rawMessage) { this(rawMessage, null, -1); }

    public String getRawMessage() { return rawMessage; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    @Override public String getMessage() {
        // Shows all input up to the cursor; brigadier keeps only the last ten characters, prefixed
        // by "...".
        return input == null || cursor < 0 ? rawMessage : rawMessage + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
