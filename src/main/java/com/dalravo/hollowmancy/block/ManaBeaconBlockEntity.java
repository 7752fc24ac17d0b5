package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Draws mana from the network into a buffer and spends it to grant the chosen blessing to players within the
 * configured radius. Most blessings are vanilla mob effects; Wellspring instead adds to the player's own mana.
 */
public class ManaBeaconBlockEntity extends BlockEntity {
    public static final int BUFFER = 200;
    /** Ticks between blessing pulses. */
    public static final int PULSE_INTERVAL = 80;
    /** Mana spent per player per pulse. */
    public static final int COST_PER_PLAYER = 3;
    /** Mana given to each player per Wellspring pulse. */
    public static final int WELLSPRING_GIFT = 2;

    /** A blessing: id, display name, the item that selects it, and its mob effect (null for Wellspring). */
    public record Blessing(String id, String name, Item key, Holder<MobEffect> effect) {}

    /**
     * forItem() returns the first match, so key items should stay distinct. Ids are saved, so
     * renaming one makes saved beacons read as having no blessing.
     */
    public static final List<Blessing> BLESSINGS = List.of(
            new Blessing("speed", "Swiftness", Items.SUGAR, MobEffects.MOVEMENT_SPEED),
            new Blessing("haste", "Haste", Items.GOLD_INGOT, MobEffects.DIG_SPEED),
            new Blessing("resistance", "Resistance", Items.IRON_INGOT, MobEffects.DAMAGE_RESISTANCE),
            new Blessing("jump", "Leaping", Items.RABBIT_FOOT, MobEffects.JUMP),
            new Blessing("night_vision", "Night Vision", Items.GOLDEN_CARROT, MobEffects.NIGHT_VISION),
            new Blessing("regeneration", "Regeneration", Items.GHAST_TEAR, MobEffects.REGENERATION),
            new Blessing("wellspring", "Wellspring", Items.AMETHYST_SHARD, null));

    public static Blessing forItem(ItemStack stack) {
        for (Blessing blessing : BLESSINGS) if (stack.is(blessing.key())) return blessing;
        return null;
    }

    private static Blessing byId(String id) {
        // An unknown or empty id gives null, which means no blessing.
        for (Blessing blessing : BLESSINGS) if (blessing.id().equals(id)) return blessing;
        return null;
    }

    private int mana = 0;
    private int ticks = 0;
    /** Empty until a blessing is chosen. */
    private String blessingId = "";

    public ManaBeaconBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MANA_BEACON.get(), pos, state);
    }

    public int getMana() {
        return mana;
    }

    public Blessing getBlessing() {
        return byId(blessingId);
    }

    public void setBlessing(Blessing blessing) {
        // ACTIVE is not updated here; the next serverTick() sets it.
        blessingId = blessing.id();
        setChanged();
    }

    /** Refills from the network once a second when below half full, and pulses the blessing every 80 ticks. */
    public void serverTick() {
        if (!(level instanceof ServerLevel server)) return;
        // ticks is not saved, so it restarts at 0 after loading.
        ticks++;

        // Refills once a second, only below 100 (half of BUFFER), and requests enough to fill the
        // buffer. Example: 99 mana requests 101.
        if (ticks % 20 == 0 && mana < 100) {
            int drawn = ManaNetwork.draw(level, worldPosition, BUFFER - mana);
            if (drawn > 0) {
                mana += drawn;
                setChanged();
            }
        }

        Blessing blessing = getBlessing();
        boolean active = blessing != null && mana >= COST_PER_PLAYER;
        // Called every tick, but the block is only rewritten when the value changes.
        setActive(active);
        if (!active) return;

        if (ticks % 4 == 0) {
            // With a count of 0, the offsets act as a direction, so a single particle rises at
            // speed 0.3.
            server.sendParticles(ParticleTypes.END_ROD, worldPosition.getX() + 0.5D, worldPosition.getY() + 1.05D,
                    worldPosition.getZ() + 0.5D, 0, 0D, 1D, 0D, 0.3D);
        }
        // 80 is a multiple of 20, so a refill in this tick happens before the pulse spends mana.
        if (ticks % PULSE_INTERVAL != 0) return;

        boolean spent = false;
        // The area is the block's cube inflated on every axis, so it is a box rather than a
        // sphere.
        for (ServerPlayer player : server.getEntitiesOfClass(ServerPlayer.class,
                new AABB(worldPosition).inflate(HollowmancyConfig.BEACON_RADIUS.get()))) {
            // Once the buffer can't pay for another player, the rest of the players get nothing
            // this pulse.
            if (mana < COST_PER_PLAYER) break;
            // Spectators are skipped.
            if (player.isSpectator()) continue;
            // 140 ticks outlasts the pulse interval, so the effect doesn't lapse between pulses.
            if (blessing.effect() != null) player.addEffect(new MobEffectInstance(blessing.effect(), 140, 0, true, true));
            else {
                MagicData data = MagicHelper.get(player);
                // Wellspring only tops up players at stage 2 or higher whose mana isn't full.
                if (data.stage() < MagicStage.AWAKENING || data.mana() >= data.maxMana()) continue;
                MagicHelper.set(player, data.withMana(data.mana() + WELLSPRING_GIFT));
            }
            // Every blessing costs 3 per player, including Wellspring's gift of 2. Players skipped
            // above cost nothing.
            mana -= COST_PER_PLAYER;
            spent = true;
        }
        if (spent) setChanged();
    }

    private void setActive(boolean active) {
        BlockState state = getBlockState();
        if (state.getValue(ManaEngineBlock.ACTIVE) != active) {
            // Assumes the state has ACTIVE.
            level.setBlock(worldPosition, state.setValue(ManaEngineBlock.ACTIVE, active), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("mana", mana);
        tag.putString("blessing", blessingId);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        mana = tag.getInt("mana");
        // A missing key reads as the empty id, which is treated as no blessing.
        blessingId = tag.getString("blessing");
    }
}
