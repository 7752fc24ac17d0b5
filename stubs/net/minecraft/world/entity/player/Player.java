// Stand-in for Minecraft's Player: inventory-backed equipment, abilities, item cooldowns, drop, menus, melee attack;
// messages are no-ops here (ServerPlayer keeps them).
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    @Nullable public AbstractContainerMenu containerMenu;
    protected int containerCounter;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
    }

    @Override public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return abilities.instabuild; }
    public void onUpdateAbilities() {}
    public void displayClientMessage(Component message, boolean actionBar) {}
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> {}
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override public void tick() {
        super.tick();
        cooldowns.tick();
        if (!level().isClientSide && containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }
    @Override public void aiStep() {
        super.aiStep();
        // Minecraft's Player also picks up touching items during this step; in this stub
        // ItemEntity.tick looks for players instead.
        inventory.tick();
    }
    @Override public void travel(net.minecraft.world.phys.Vec3 input) {
        if (abilities.flying && !isPassenger()) {
            boolean noGravity = isNoGravity();
            setNoGravity(true);
            super.travel(input);
            setNoGravity(noGravity);
        } else super.travel(input);
    }
    @Override public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }

    @Override public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }
    @Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return !abilities.mayfly && super.causeFallDamage(fallDistance, multiplier, source);
    }

    /** Throws a stack from the eyes along the look direction; it cannot be picked up for 40 ticks. */
    @Nullable public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    /**
     * throwRandomly is ignored in this stub; Minecraft's Player throws in a random direction when
     * it is set, and adds random spread otherwise.
     */
    @Nullable public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        float pitch = getXRot() * Mth.DEG_TO_RAD, yaw = getYRot() * Mth.DEG_TO_RAD;
        item.setDeltaMovement(-Mth.sin(yaw) * Mth.cos(pitch) * 0.3, -Mth.sin(pitch) * 0.3 + 0.1, Mth.cos(yaw) * Mth.cos(pitch) * 0.3);
        if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    /** Right-click on an entity: the entity's own interaction. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) { return entity.interact(this, hand); }

    /** Left-click on an entity: ATTACK_DAMAGE (with the weapon's) as a player attack, then the weapon's hurtEnemy. */
    public void attack(Entity target) {
        if (!target.isAttackable()) return;
        // Attack cooldown, critical hits, sweeping and knockback are all left out here, though
        // Minecraft's Player.attack applies each of them.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        ItemStack weapon = getMainHandItem();
        if (target.hurt(damageSources().playerAttack(this), damage)) {
            if (target instanceof LivingEntity living) weapon.hurtEnemy(living, this);
            setLastHurtMob(target);
        }
    }
}
