// Stand-in for FML's ModConfig: a registered config (type, spec, file name); nothing is read or written.
package net.neoforged.fml.config;

public record ModConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
