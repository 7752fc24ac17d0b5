/*
 * Declares a point-of-interest type covering every block state of the Research Table, and an
 * Arcanist profession that uses that type as its job site. Both are held in deferred registers
 * that take effect only once register attaches them to the mod event bus.
 */
package com.dalravo.hollowmancy.villager;

import com.google.common.collect.ImmutableSet;
import com.dalravo.hollowmancy.Hollowmancy;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModVillagers {

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "hollowmancy");
    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.VILLAGER_PROFESSION, "hollowmancy");

    // 1 ticket each: a Research Table job site is claimed by one villager at a time.
    public static final DeferredHolder<PoiType, PoiType> RESEARCH_TABLE_POI = POI_TYPES.register(
            "research_table",
            () -> new PoiType(ImmutableSet.copyOf(Hollowmancy.RESEARCH_TABLE.get()
                    .getStateDefinition().getPossibleStates()), 1, 1));

    /**
     * Both predicates accept only the research table type, so it is the one site an Arcanist can
     * hold or claim. The two empty sets mean no requested items and no secondary job blocks, and
     * the work sound reuses the librarian's.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> ARCANIST = PROFESSIONS.register(
            "arcanist",
            () -> new VillagerProfession("arcanist",
                    h -> h.value() == RESEARCH_TABLE_POI.get(),
                    h -> h.value() == RESEARCH_TABLE_POI.get(),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.VILLAGER_WORK_LIBRARIAN));

    /**
     * Must run during mod construction, before anything calls get() on the holders above, which
     * have no value until their registers are attached.
     */
    public static void register(IEventBus modEventBus) {
        POI_TYPES.register(modEventBus);
        PROFESSIONS.register(modEventBus);
    }
}
