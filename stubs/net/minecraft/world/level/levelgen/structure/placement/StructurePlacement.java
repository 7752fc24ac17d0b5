// Stand-in for Minecraft's StructurePlacement: the shared fields of structure placements and their codec group.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;

public abstract class StructurePlacement {
    /**
     * Takes any ints, and a short list throws; Minecraft keeps each component within -16..16 and
     * reports a wrong length as a decode error.
     */
    private static final Codec<Vec3i> OFFSET = Codec.INT.listOf().xmap(l -> new Vec3i(l.get(0), l.get(1), l.get(2)),
            v -> List.of(v.getX(), v.getY(), v.getZ()));

    private final Vec3i locateOffset;
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<ExclusionZone> exclusionZone;

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
                                 Optional<ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset; this.frequencyReductionMethod = frequencyReductionMethod; this.frequency = frequency;
        this.salt = salt; this.exclusionZone = exclusionZone;
    }

    protected static <S extends StructurePlacement> Products.P5<RecordCodecBuilder.Mu<S>, Vec3i, FrequencyReductionMethod, Float, Integer,
            Optional<ExclusionZone>> placementCodec(RecordCodecBuilder.Instance<S> instance) {
        return instance.group(
                OFFSET.optionalFieldOf("locate_offset", new Vec3i(0, 0, 0)).forGetter(StructurePlacement::locateOffset),
                FrequencyReductionMethod.CODEC.optionalFieldOf("frequency_reduction_method", FrequencyReductionMethod.DEFAULT)
                        .forGetter(StructurePlacement::frequencyReductionMethod),
                Codec.floatRange(0, 1).optionalFieldOf("frequency", 1.0F).forGetter(StructurePlacement::frequency),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(StructurePlacement::salt),
                ExclusionZone.CODEC.optionalFieldOf("exclusion_zone").forGetter(StructurePlacement::exclusionZone));
    }

    protected Vec3i locateOffset() { return locateOffset; }
    protected FrequencyReductionMethod frequencyReductionMethod() { return frequencyReductionMethod; }
    protected float frequency() { return frequency; }
    protected int salt() { return salt; }
    protected Optional<ExclusionZone> exclusionZone() { return exclusionZone; }

    public abstract StructurePlacementType<?> type();

    public enum FrequencyReductionMethod {
        DEFAULT, LEGACY_TYPE_1, LEGACY_TYPE_2, LEGACY_TYPE_3;

        /**
         * Unknown names throw from valueOf here; Minecraft's codec gives a decode error.
         */
        public static final Codec<FrequencyReductionMethod> CODEC = Codec.STRING.xmap(
                s -> valueOf(s.toUpperCase(Locale.ROOT)), m -> m.name().toLowerCase(Locale.ROOT));
    }

    /** Keeps this structure a number of chunks away from another structure set. */
    public record ExclusionZone(ResourceLocation otherSet, int chunkCount) {
        /**
         * chunk_count takes any int here, not only Minecraft's 1 to 16, and other_set stays an
         * unresolved id.
         */
        public static final Codec<ExclusionZone> CODEC = new MapCodec<ExclusionZone>() {
            @Override public <T> DataResult<ExclusionZone> decode(DynamicOps<T> ops, Map<String, T> in) {
                return Codec.STRING.fieldOf("other_set").decode(ops, in).flatMap(set -> Codec.INT.fieldOf("chunk_count").decode(ops, in)
                        .map(count -> new ExclusionZone(ResourceLocation.parse(set), count)));
            }
            @Override public <T> DataResult<Map<String, T>> encode(ExclusionZone z, DynamicOps<T> ops, Map<String, T> out) {
                return Codec.STRING.fieldOf("other_set").encode(z.otherSet().toString(), ops, out)
                        .flatMap(m -> Codec.INT.fieldOf("chunk_count").encode(z.chunkCount(), ops, m));
            }
        }.codec();
    }
}
