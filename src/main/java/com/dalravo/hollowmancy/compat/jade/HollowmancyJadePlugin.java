/*
 * Connects the mod to Jade's look-at tooltips in two halves: server-side data providers write
 * chosen values into a CompoundTag, and client-side tooltip providers read the same keys back and
 * turn them into coloured translatable lines. Blocks share one uid and familiars another, so the
 * keys BlockData writes ("mana", "max", "cost", "making", "progress", "attuned", "problem",
 * "blessing") and FamiliarData writes ("level", "bond", "next", "perk") must match what the
 * tooltips read. Blocks are filtered by the "hollowmancy" registry namespace on both sides.
 * Infuser and mana beacon entities are read through their getters, while any other block entity of
 * the mod has its saved NBT scanned by key name.
 */
package com.dalravo.hollowmancy.compat.jade;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.block.InfuserBlockEntity;
import com.dalravo.hollowmancy.block.ManaBeaconBlockEntity;
import com.dalravo.hollowmancy.familiar.FamiliarEntity;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.ritual.InfusionRitual;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade: mana, progress and state for this mod's blocks, and bond details for familiars.
 */
@WailaPlugin
public class HollowmancyJadePlugin implements IWailaPlugin
{

    /**
     * Shared by BlockData and BlockTooltip, so Jade pairs the server data with the tooltip that
     * reads it.
     */
    public static final ResourceLocation BLOCKS = ResourceLocation.fromNamespaceAndPath("hollowmancy", "blocks");
    public static final ResourceLocation FAMILIARS = ResourceLocation.fromNamespaceAndPath("hollowmancy", "familiars");

    @Override
    public void register(final IWailaCommonRegistration registration)
    {
        // Registered for every BlockEntity class, so filtering to this mod's blocks happens inside
        // appendServerData.
        registration.registerBlockDataProvider(BlockData.INSTANCE, BlockEntity.class);
        registration.registerEntityDataProvider(FamiliarData.INSTANCE, FamiliarEntity.class);
    }

    @Override
    public void registerClient(final IWailaClientRegistration registration)
    {
        // Registered for every Block class, so appendTooltip must return early for other mods'
        // blocks; blocks with no entity still get the state-based lines (fixed names, charge,
        // active/lit).
        registration.registerBlockComponent(BlockTooltip.INSTANCE, Block.class);
        registration.registerEntityComponent(FamiliarTooltip.INSTANCE, FamiliarEntity.class);
    }

    /** Whether the block is registered under this mod's namespace. */
    static boolean ours(final BlockState state)
    {
        // Only the namespace of the registry key is compared, so every block registered under
        // "hollowmancy" counts, whatever its class.
        return "hollowmancy".equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace());
    }

    /** The bare block id, with no namespace: enough to tell one of our blocks from another. */
    static String id(final BlockState state)
    {
        // Used as the switch key in BlockTooltip and for the mana_beacon check, so renaming a
        // block's registry path changes which lines it gets.
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
    }

    /** {@code jade.hollowmancy.<key>} as a translatable component. */
    static MutableComponent key(final String key, final Object... args)
    {
        return Component.translatable("jade.hollowmancy." + key, args);
    }

    /** A five-square bar, filled in proportion to value out of max. */
    static String bar(final int value, final int max)
    {
        // Value is clamped to max so the bar never exceeds five squares, and a max of zero or less
        // gives an empty bar instead of dividing by zero; e.g. bar(3, 4) is 5*3/4 = 3.75, rounded
        // to 4, giving four filled squares and one empty.
        final int FILLED = max <= 0 ? 0 : Math.round(5f * Math.min(value, max) / max);

        return "■".repeat(FILLED) + "□".repeat(5 - FILLED);
    }

    public enum BlockData implements IServerDataProvider<BlockAccessor>
    {

        INSTANCE;

        @Override
        public void appendServerData(final CompoundTag data, final BlockAccessor accessor)
        {
            // Null for blocks with no entity; those send no data and show only state-based lines.
            final BlockEntity be = accessor.getBlockEntity();

            if (be == null || !HollowmancyJadePlugin.ours(accessor.getBlockState()))
            {
                return;
            }

            // Each known entity branch returns early so the generic NBT scan below never adds or
            // overwrites keys for it.
            if (be instanceof final InfuserBlockEntity infuser)
            {
                data.putInt("mana", infuser.getMana());
                data.putInt("progress", infuser.getProgressPercent());
                data.putInt("attuned", infuser.getAttunedStage());

                // The recipe is looked up from the first input slot; "cost" and "making" are
                // written only when that item matches an infusion, and the tooltip shows the cost
                // line only when "cost" is present.
                final InfusionRitual RECIPE = InfuserBlockEntity.findInfusion(infuser.getInput().getStackInSlot(0));

                if (RECIPE != null)
                {
                    data.putInt("cost", RECIPE.getManaCost());
                    data.putString("making", new ItemStack(RECIPE.getResult()).getHoverName().getString());
                }

                // Sent as a sentence; BlockTooltip.problemText maps known sentences back to
                // translation keys by exact match, so the wording here and there must stay
                // identical.
                final String PROBLEM = infuser.problem();

                if (PROBLEM != null)
                {
                    data.putString("problem", PROBLEM);
                }

                return;
            }

            if (be instanceof final ManaBeaconBlockEntity beacon)
            {
                data.putInt("mana", beacon.getMana());
                // Capacity is sent with the mana so the tooltip can draw the mana_of line with a
                // bar.
                data.putInt("max", ManaBeaconBlockEntity.BUFFER);

                if (beacon.getBlessing() != null)
                {
                    // The enum constant name is sent raw and shown as-is in the blessing line.
                    data.putString("blessing", beacon.getBlessing().name());
                }

                return;
            }

            // Any other block entity: save it and pick out numeric fields by their names.
            final CompoundTag SAVED = be.saveWithoutMetadata(accessor.getLevel().registryAccess());

            // Several keys can map to the same target, in which case the last one visited wins,
            // and that follows the tag's key order.
            for (final String KEY : SAVED.getAllKeys())
            {
                // TAG_ANY_NUMERIC accepts any numeric tag type, and getInt narrows it to an int.
                if (!SAVED.contains(KEY, Tag.TAG_ANY_NUMERIC))
                {
                    continue;
                }

                final String LOWER = KEY.toLowerCase();

                // Tested first, so a key such as "MaxEnergy" (lowercased "maxenergy") becomes
                // "max" rather than "mana"; "energyStored" falls to the next branch and becomes
                // "mana".
                if (LOWER.contains("max") || LOWER.contains("capacity"))
                {
                    data.putInt("max", SAVED.getInt(KEY));
                }
                else if (LOWER.contains("mana") || LOWER.contains("stored") || LOWER.contains("energy"))
                {
                    data.putInt("mana", SAVED.getInt(KEY));
                }
                else if (LOWER.contains("progress") || LOWER.contains("burn") || LOWER.contains("fuel"))
                {
                    data.putInt("work", SAVED.getInt(KEY));
                }
            }
        }

        @Override
        public ResourceLocation getUid()
        {
            return HollowmancyJadePlugin.BLOCKS;
        }

    }

    public enum FamiliarData implements IServerDataProvider<EntityAccessor>
    {

        INSTANCE;

        @Override
        public void appendServerData(final CompoundTag data, final EntityAccessor accessor)
        {
            if (!(accessor.getEntity() instanceof final FamiliarEntity familiar))
            {
                return;
            }

            data.putInt("level", familiar.getBondLevel());
            data.putInt("bond", familiar.getBond());

            // LEVEL_AT indexed by the current level gives the bond needed for the next one; once
            // the level reaches the array length, -1 marks the top level and FamiliarTooltip shows
            // bond_max instead.
            final int NEXT = familiar.getBondLevel() < FamiliarEntity.LEVEL_AT.length
                    ? FamiliarEntity.LEVEL_AT[familiar.getBondLevel()] : -1;

            data.putInt("next", NEXT);
            data.putString("perk", familiar.describe(familiar.getBondLevel()));

        }

        @Override
        public ResourceLocation getUid()
        {
            return HollowmancyJadePlugin.FAMILIARS;
        }

    }

    public enum BlockTooltip implements IBlockComponentProvider
    {

        INSTANCE;

        @Override
        public void appendTooltip(final ITooltip tooltip, final BlockAccessor accessor, final IPluginConfig config)
        {
            final BlockState STATE = accessor.getBlockState();

            if (!HollowmancyJadePlugin.ours(STATE))
            {
                return;
            }

            // May be empty when BlockData wrote nothing, so each section below checks contains
            // before reading.
            final CompoundTag DATA = accessor.getServerData();
            final String ID = HollowmancyJadePlugin.id(STATE);

            // These three ids get one fixed name line and return, skipping every line below.
            switch (ID)
            {
                case "vault_door" -> { tooltip.add(HollowmancyJadePlugin.key("vault_door").withStyle(ChatFormatting.GOLD)); return; }
                case "warded_stone" -> { tooltip.add(HollowmancyJadePlugin.key("warded").withStyle(ChatFormatting.DARK_PURPLE)); return; }
                case "portcullis" -> { tooltip.add(HollowmancyJadePlugin.key("portcullis").withStyle(ChatFormatting.GRAY)); return; }
                default ->
                {
                }
            }

            // A charge block shows how full it is and whether it is working.
            for (final Property<?> property : STATE.getProperties())
            {
                if (property instanceof final IntegerProperty integers && property.getName().equals("charge"))
                {
                    // The top allowed value is taken from the property itself; e.g. charge 0..4
                    // gives MAX 4, and a charge of 3 shows bar(3, 4) with 3*100/4 = 75 percent.
                    // Math.max(1, MAX) keeps the percent from dividing by zero.
                    final int MAX = integers.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(4);
                    final int CHARGE = STATE.getValue(integers);

                    tooltip.add(HollowmancyJadePlugin.key("charge", HollowmancyJadePlugin.bar(CHARGE, MAX),
                            CHARGE * 100 / Math.max(1, MAX))
                            .withStyle(ChatFormatting.AQUA));
                }

                // Either "active" or "lit" adds a running or idle line; a state with both
                // properties adds two lines.
                if (property instanceof final BooleanProperty bools
                        && (property.getName().equals("active") || property.getName().equals("lit")))
                {
                    final boolean ON = STATE.getValue(bools);

                    tooltip.add(HollowmancyJadePlugin.key(ON ? "running" : "idle")
                            .withStyle(ON ? ChatFormatting.GREEN : ChatFormatting.GRAY));
                }
            }

            if (DATA.contains("mana"))
            {
                final int MANA = DATA.getInt("mana");

                // The beacon always sends "max"; the generic scan sends it only if a saved key
                // named like max or capacity was found, otherwise the plain mana line is used.
                if (DATA.contains("max"))
                {
                    tooltip.add(HollowmancyJadePlugin.key("mana_of", MANA, DATA.getInt("max"),
                            HollowmancyJadePlugin.bar(MANA, DATA.getInt("max"))).withStyle(ChatFormatting.LIGHT_PURPLE));
                }
                else
                {
                    tooltip.add(HollowmancyJadePlugin.key("mana", MANA).withStyle(ChatFormatting.LIGHT_PURPLE));
                }
            }

            if (DATA.contains("cost"))
            {
                tooltip.add(HollowmancyJadePlugin.key("cost", DATA.getInt("cost"), DATA.getString("making"))
                        .withStyle(ChatFormatting.GRAY));
            }

            // Zero progress is hidden; the value is a percent, so the bar is measured against 100.
            if (DATA.contains("progress") && DATA.getInt("progress") > 0)
            {
                tooltip.add(HollowmancyJadePlugin.key("progress", DATA.getInt("progress"),
                        HollowmancyJadePlugin.bar(DATA.getInt("progress"), 100)));
            }

            if (DATA.contains("attuned"))
            {
                final int ATTUNED = DATA.getInt("attuned");

                // A stage of 0 or less is shown as unattuned in red.
                tooltip.add(ATTUNED > 0
                        ? HollowmancyJadePlugin.key("attuned", MagicStage.name(ATTUNED))
                                .withStyle(ChatFormatting.DARK_AQUA)
                        : HollowmancyJadePlugin.key("unattuned").withStyle(ChatFormatting.RED));
            }

            if (DATA.contains("problem"))
            {
                // The machine reports its problem as an English sentence; known ones are mapped back to
                // translation keys.
                tooltip.add(BlockTooltip.problemText(DATA.getString("problem"))
                        .withStyle(ChatFormatting.YELLOW));
            }

            // Only the beacon gets a blessing line, with no_blessing when the server sent none;
            // the radius comes from the config as read on the client.
            if (ID.equals("mana_beacon"))
            {
                tooltip.add(DATA.contains("blessing")
                        ? HollowmancyJadePlugin.key("blessing", DATA.getString("blessing"), HollowmancyConfig.BEACON_RADIUS.get())
                                .withStyle(ChatFormatting.GOLD)
                        : HollowmancyJadePlugin.key("no_blessing").withStyle(ChatFormatting.GRAY));
            }
        }

        @Override
        public ResourceLocation getUid()
        {
            return HollowmancyJadePlugin.BLOCKS;
        }

        /**
         * The machine's own sentences, sent as English and translated on the way out.
         *
         * <p>The waiting line carries two numbers, which are read out here and passed as arguments to its key.
         * Unknown sentences are shown as they are, capitalised.</p>
         */
        private static MutableComponent problemText(final String problem)
        {
            // matches() needs the whole string to fit, e.g. "waiting for mana (30/100)." passes
            // "30" and "100" to the key as string arguments.
            final Matcher WAITING = Pattern
                    .compile("waiting for mana \\((\\d+)/(\\d+)\\)\\.").matcher(problem);

            if (WAITING.matches())
            {
                return Component.translatable("hollowmancy.infuser.problem.waiting", WAITING.group(1), WAITING.group(2));
            }

            // Exact, case-sensitive comparison against the sentences the infuser sends.
            final String KEY = switch (problem)
            {
                case "idle. Give it an Infusion offering." -> "hollowmancy.infuser.problem.idle";
                case "this infusion is beyond whoever attuned it." -> "hollowmancy.infuser.problem.beyond";
                case "full. Take the finished item." -> "hollowmancy.infuser.problem.full";
                default -> null;
            };

            // Unmatched sentences are shown literally, untranslated, with only the first letter
            // upper-cased.
            return KEY == null ? Component.literal(BlockTooltip.capitalise(problem))
                    : Component.translatable(KEY);
        }

        private static String capitalise(final String s)
        {
            // An empty string is returned as-is, so charAt(0) is never called on it.
            return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
        }

    }

    public enum FamiliarTooltip implements IEntityComponentProvider
    {

        INSTANCE;

        @Override
        public void appendTooltip(final ITooltip tooltip, final EntityAccessor accessor, final IPluginConfig config)
        {
            final CompoundTag DATA = accessor.getServerData();

            // No "level" key means FamiliarData wrote nothing for this entity, so no lines are
            // added.
            if (!DATA.contains("level"))
            {
                return;
            }

            final int NEXT = DATA.getInt("next");

            tooltip.add(NEXT < 0
                    ? HollowmancyJadePlugin.key("bond_max", DATA.getInt("level")).withStyle(ChatFormatting.LIGHT_PURPLE)
                    : HollowmancyJadePlugin.key("bond", DATA.getInt("level"), DATA.getInt("bond"), NEXT)
                            .withStyle(ChatFormatting.LIGHT_PURPLE));

            // The perk text is produced on the server by describe and shown literally, not
            // translated.
            tooltip.add(Component.literal(DATA.getString("perk")).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }

        @Override
        public ResourceLocation getUid()
        {
            return HollowmancyJadePlugin.FAMILIARS;
        }

    }

}
