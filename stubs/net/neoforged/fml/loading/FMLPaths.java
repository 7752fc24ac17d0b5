// Stand-in for FML's FMLPaths: the game directory (system property fml.gameDir, else the working directory).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /** The directory, created if missing. */
    public Path get() {
        Path p = Paths.get(System.getProperty("fml.gameDir", ".")).resolve(relative).toAbsolutePath().normalize();
        try {
            return Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
