/*
 * Holds one player's spell state as an immutable record with two encodings: CODEC for saved data
 * and STREAM_CODEC for network packets. Each with* method returns a new record with one field
 * changed and bounded, so callers chain them and store the result. Saved data missing knowledge,
 * learned or corruption still decodes, with 0 or an empty list filled in.
 */
package com.dalravo.hollowmancy.magic;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;

/**
 * The entire spellcasting state of one player. Stored as an attachment and synced to the
 * client. Immutable — use the with* helpers to produce updates.
 */
public record MagicData(int stage, int mana, int maxMana, int knowledge,
                        List<String> learned, int corruption) {

    /** Upper bound for corruption. */
    public static final int MAX_CORRUPTION = 100;

    /**
     * Starting state: MUNDANE stage, 0 of 100 mana, no knowledge, no learned spells and no
     * corruption.
     */
    public static final MagicData DEFAULT = new MagicData(MagicStage.MUNDANE, 0, 100, 0, List.of(), 0);

    /**
     * Decoding calls the constructor directly, so saved values skip the with* bounds. Only stage,
     * mana and max_mana are required.
     */
    public static final Codec<MagicData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("stage").forGetter(MagicData::stage),
            Codec.INT.fieldOf("mana").forGetter(MagicData::mana),
            Codec.INT.fieldOf("max_mana").forGetter(MagicData::maxMana),
            Codec.INT.optionalFieldOf("knowledge", 0).forGetter(MagicData::knowledge),
            Codec.STRING.listOf().optionalFieldOf("learned", List.of()).forGetter(MagicData::learned),
            Codec.INT.optionalFieldOf("corruption", 0).forGetter(MagicData::corruption)
    ).apply(i, MagicData::new));

    /**
     * Each codec and getter pair must follow the constructor's parameter order, because composite
     * passes the decoded values to MagicData::new positionally.
     */
    public static final StreamCodec<ByteBuf, MagicData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MagicData::stage,
            ByteBufCodecs.VAR_INT, MagicData::mana,
            ByteBufCodecs.VAR_INT, MagicData::maxMana,
            ByteBufCodecs.VAR_INT, MagicData::knowledge,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), MagicData::learned,
            ByteBufCodecs.VAR_INT, MagicData::corruption,
            MagicData::new
    );

    public MagicData withStage(int newStage) {
        // Any stage outside MUNDANE..ARCHMAGE is pulled to the nearer bound.
        return new MagicData(Mth.clamp(newStage, MagicStage.MUNDANE, MagicStage.ARCHMAGE), mana, maxMana, knowledge, learned, corruption);
    }

    public MagicData withMana(int newMana) {
        // Mana is clamped to [0, maxMana]. For example, with maxMana 100, withMana(130) gives 100
        // and withMana(-4) gives 0.
        return new MagicData(stage, Mth.clamp(newMana, 0, maxMana), maxMana, knowledge, learned, corruption);
    }

    public MagicData withMaxMana(int newMaxMana) {
        // The cap is at least 1. Current mana is cut down to the new cap: with mana 80,
        // withMaxMana(50) gives mana 50, and withMaxMana(-5) gives cap 1 and mana 1.
        int max = Math.max(1, newMaxMana);
        return new MagicData(stage, Math.min(mana, max), max, knowledge, learned, corruption);
    }

    public MagicData withKnowledge(int newKnowledge) {
        // Knowledge is floored at 0 and has no upper bound.
        return new MagicData(stage, mana, maxMana, Math.max(0, newKnowledge), learned, corruption);
    }

    public MagicData withCorruption(int newCorruption) {
        // Corruption is clamped to 0..MAX_CORRUPTION.
        return new MagicData(stage, mana, maxMana, knowledge, learned, Mth.clamp(newCorruption, 0, MAX_CORRUPTION));
    }

    public MagicData withLearned(String spellId) {
        // A duplicate id returns this same instance, so the list never holds an id twice.
        if (learned.contains(spellId)) return this;
        List<String> copy = new ArrayList<>(learned);
        copy.add(spellId);
        // The list is copied on each add. List.copyOf yields an unmodifiable list and throws
        // NullPointerException on a null id.
        return new MagicData(stage, mana, maxMana, knowledge, List.copyOf(copy), corruption);
    }

    public MagicData clearLearned() {
        return new MagicData(stage, mana, maxMana, knowledge, List.of(), corruption);
    }
}
