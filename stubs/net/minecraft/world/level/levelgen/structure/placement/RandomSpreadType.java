// Stand-in for Minecraft's RandomSpreadType: how a structure's offset inside its grid cell is drawn.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import java.util.Locale;
import net.minecraft.util.RandomSource;

public enum RandomSpreadType {
    LINEAR, TRIANGULAR;

    public static final Codec<RandomSpreadType> CODEC = Codec.STRING.xmap(
            s -> valueOf(s.toUpperCase(Locale.ROOT)), t -> t.name().toLowerCase(Locale.ROOT));

    public int evaluate(RandomSource random, int limit) {
        return this == LINEAR ? random.nextInt(limit) : (random.nextInt(limit) + random.nextInt(limit)) / 2;
    }
}
