/*
 * Declares the deferred register for the magic attachment types and one entry, "magic", which
 * gives each holder a MagicData defaulting to MagicData.DEFAULT. Its data is saved with CODEC and
 * copied to the new player on death. register must be called with the mod event bus so MAGIC
 * resolves before use.
 */
package com.dalravo.hollowmancy.magic;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Data attachments for the magic system. */
public class ModAttachments {

    /**
     * All entries here are registered under the "hollowmancy" namespace.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "hollowmancy");

    /** Arcane state on every player — defaults to {@link MagicData#DEFAULT}, persisted across death. */
    public static final Supplier<AttachmentType<MagicData>> MAGIC =
            ATTACHMENT_TYPES.register("magic", () -> AttachmentType.builder(() -> MagicData.DEFAULT)
                    .serialize(MagicData.CODEC)
                    .copyOnDeath()
                    .build());

    /**
     * Hooks the deferred register into the mod bus so its entries are created at registration
     * time.
     */
    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
