/*
 * An abstract tamable companion whose bond score sets a level from 1 to 5 through the LEVEL_AT
 * thresholds. On each server tick, tick finds the owner in the same dimension and teleports the
 * familiar back when it strays past TELEPORT_DISTANCE, unless it is sitting. Within 24 blocks it
 * calls the subclass's blessOwner every 40 ticks, and within 16 blocks it adds the configured bond
 * every 1200 game ticks. addBond saves the score through Familiars on each gain and announces
 * level-ups. mobInteract lets the owner toggle sitting or dismiss the familiar.
 */
package com.dalravo.hollowmancy.familiar;

import com.dalravo.hollowmancy.HollowmancyConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A witch's tamable familiar: invulnerable, blessing its owner while nearby,
 * and growing with the bond. Familiars never despawn, never eat and never
 * breed; when left far behind they teleport back to their owner.
 */
public abstract class FamiliarEntity extends TamableAnimal {

    /**
     * Index i holds the bond needed for level i + 1. The values must stay ascending for
     * getBondLevel and statusLine to agree.
     */
    public static final int[] LEVEL_AT = {0, 10, 30, 60, 100}; // bond needed for level 1..5
    /**
     * tick compares this as a squared distance, so teleporting starts beyond 20 blocks.
     */
    public static final int TELEPORT_DISTANCE = 20;

    /**
     * Held in memory on the entity. addBond writes it out through Familiars, while setBond
     * replaces it without saving.
     */
    private int bond = 0;

    protected FamiliarEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        setInvulnerable(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FLYING_SPEED, 0.60)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /** This familiar's species. */
    public abstract FamiliarType getFamiliarType();

    /** The flavor line for a bond level. */
    public abstract String describe(int bondLevel);

    /** The level's gifts; called every 40 ticks while the owner is within 24 blocks. */
    protected abstract void blessOwner(ServerPlayer witch, int bondLevel);

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    // --- bond ---

    public int getBond() {
        return bond;
    }

    public int getBondLevel() {
        // The result is the highest level whose threshold the bond meets. A bond of 35 passes 0,
        // 10 and 30 and yields 3, while a negative bond stays at 1.
        int level = 1;
        for (int i = 0; i < LEVEL_AT.length; i++) {
            if (bond >= LEVEL_AT[i]) level = i + 1;
        }
        return level;
    }

    public void setBond(int bond) {
        this.bond = bond;
        // Fires even when the level is unchanged, and nothing is saved here.
        onLevelChanged(getBondLevel());
    }

    public void addBond(int amount) {
        int before = getBondLevel();
        bond += amount;
        // Persist on every gain, not just level-ups.
        if (getOwner() instanceof ServerPlayer witch) {
            // Saves only when the owner is a ServerPlayer; otherwise the gain stays in memory
            // only.
            Familiars.saveBond(witch, getFamiliarType(), bond);
        }
        int after = getBondLevel();
        // A gain that crosses several thresholds, such as 5 to 65, fires onLevelChanged and the
        // announcement only once, with the final level 4.
        if (after > before) {
            onLevelChanged(after);
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + getBbHeight(),
                        getZ(), 20, 0.4, 0.4, 0.4, 0.1);
                sl.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_LEVELUP,
                        SoundSource.NEUTRAL, 0.8F, 1.4F);
            }
            if (getOwner() instanceof ServerPlayer witch) {
                witch.sendSystemMessage(Component.translatable(
                        "hollowmancy.familiar_entity.your_s_bond_deepens_level",
                        getFamiliarType().displayName(), after, describe(after))
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
            }
        }
    }

    /** Called when the bond is set or reaches a new level. */
    protected void onLevelChanged(int bondLevel) {
    }

    /** The shared status line: species, level, bond progress and flavor. */
    public String statusLine() {
        int level = getBondLevel();
        // Below level 5 the line shows the next threshold: at level 3 with bond 35 it reads 35/60.
        // At level 5 it reads max bond, which also keeps LEVEL_AT[level] inside the array.
        String progress = level >= LEVEL_AT.length
                ? FamiliarText.tr("hollowmancy.familiar.max_bond", "max bond")
                : FamiliarText.tr("hollowmancy.familiar.bond", "bond %s/%s", bond, LEVEL_AT[level]);
        return FamiliarText.tr("hollowmancy.familiar.status", "%s, level %s (%s). %s", getFamiliarType().displayName(), level, progress, describe(level));
    }

    // --- shared helpers ---

    /** The owner, if they're online in our dimension. */
    protected ServerPlayer ownerPlayer() {
        // Returns null when the owner is not an online ServerPlayer or is in another dimension.
        return getOwner() instanceof ServerPlayer p && p.level() == level() ? p : null;
    }

    /** Drifts gently toward {@code target}. */
    protected void hoverToward(Vec3 target) {
        Vec3 to = target.subtract(position());
        double dist = to.length();
        Vec3 motion = getDeltaMovement().scale(0.7);
        // Each call scales the velocity by 0.7. Beyond 0.15 blocks it adds a pull of 5% of the
        // distance, capped at 0.15: at 2 blocks the pull is 0.1, and at 10 blocks it hits the cap.
        if (dist > 0.15) motion = motion.add(to.normalize().scale(Math.min(dist * 0.05, 0.15)));
        setDeltaMovement(motion);
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below runs only on the server, and stops when ownerPlayer finds no owner.
        if (!(level() instanceof ServerLevel server)) return;
        ServerPlayer owner = ownerPlayer();
        if (owner == null) return;
        // The squared distance is taken once, before any teleport, so the blessing and bond checks
        // this tick still use the old distance.
        double dist = distanceToSqr(owner);
        if (!isOrderedToSit() && dist > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
            // Lands within half a block of the owner horizontally and half a block above.
            // Navigation is cleared so the familiar drops its old path.
            moveTo(owner.getX() + random.nextDouble() - 0.5, owner.getY() + 0.5,
                    owner.getZ() + random.nextDouble() - 0.5);
            getNavigation().stop();
        }
        if (dist < 24.0 * 24.0 && tickCount % 40 == 0) {
            blessOwner(owner, getBondLevel());
        }
        // The bond deepens on its own every minute spent near the owner.
        if (dist < 16.0 * 16.0 && server.getGameTime() % 1200 == 0) {
            addBond(HollowmancyConfig.BOND_PER_MINUTE.get());
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the owner's main-hand use is handled; any other use returns PASS.
        if (hand == InteractionHand.MAIN_HAND && isOwnedBy(player)) {
            if (!level().isClientSide && player instanceof ServerPlayer witch) {
                // Shift + use releases the familiar; plain use toggles staying/following.
                if (player.isShiftKeyDown()) {
                    Familiars.dismiss(witch);
                    player.displayClientMessage(Component.translatable("hollowmancy.familiar_entity.you_release_your_it_will_remember",
                            getFamiliarType().displayName())
                            .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
                } else {
                    setOrderedToSit(!isOrderedToSit());
                    player.displayClientMessage(Component.literal(statusLine() + " ")
                            .append(Component.translatable(isOrderedToSit()
                                    ? "hollowmancy.familiar.staying" : "hollowmancy.familiar.following"))
                            .withStyle(ChatFormatting.LIGHT_PURPLE), true);
                }
            }
            // Reports success on both sides for the owner, while changes happen only on the
            // server.
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return InteractionResult.PASS;
    }

    // --- never despawns, never breeds ---

    @Override
    public boolean shouldBeSaved() {
        return false; // not saved with the world
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false; // familiars don't eat
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null; // familiars don't breed
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        // Never other familiars, players or tamed pets.
        return !(target instanceof FamiliarEntity)
                && !(target instanceof Player)
                && !(target instanceof TamableAnimal pet && pet.isTame());
    }
}
