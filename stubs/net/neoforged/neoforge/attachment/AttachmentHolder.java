// Stand-in for NeoForge's AttachmentHolder: attachments in a map; getData stores the default on first read;
// serialized with each type's codec under its registry id; copy on death for copyOnDeath types.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder implements IAttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, data); }

    /** The serializable attachments by registry id, or null when there are none. */
    @Nullable
    public final CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (type.codec() != null && id != null) tag.put(id.toString(), encode(type, value));
        });
        return tag.isEmpty() ? null : tag;
    }

    public final void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) attachments.put(type, decode(type, tag.get(key)));
        }
    }

    /** Copies every copyOnDeath attachment of {@code from} into this holder (through its codec). */
    public final void copyAttachmentsOnDeath(AttachmentHolder from) {
        from.attachments.forEach((type, value) -> {
            if (type.copyOnDeath()) attachments.put(type, decode(type, encode(type, value)));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(AttachmentType<T> type, Object value) {
        return type.codec().encodeStart(NbtOps.INSTANCE, (T) value).getOrThrow();
    }

    private static <T> T decode(AttachmentType<T> type, Tag tag) {
        Codec<T> codec = type.codec();
        return codec.parse(NbtOps.INSTANCE, tag).getOrThrow();
    }
}
