// Stand-in for Minecraft's ItemEntity: a dropped stack that falls, waits out its pickup delay, goes into a touching
// player's inventory, and despawns after 6000 ticks.
package net.minecraft.world.entity.item;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    @Nullable private UUID thrower;
    @Nullable private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setThrower(Entity entity) { thrower = entity.getUUID(); }
    public void setTarget(@Nullable UUID target) { this.target = target; }
    @Nullable public Entity getOwner() {
        return thrower == null ? null : level().getPlayerByUUID(thrower);
    }
    public int getAge() { return age; }
    @Override protected double getDefaultGravity() { return 0.04; }

    @Override public void tick() {
        if (item.isEmpty()) { discard(); return; }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        double f = onGround() ? 0.588 : 0.98;
        setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
        if (!level().isClientSide) {
            if (age != -32768) age++;
            if (age >= 6000) { discard(); return; }
            // Matching dropped stacks nearby are never merged in this stub; Minecraft's ItemEntity
            // merges them as it ticks.
            if (pickupDelay == 0) for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) playerTouch(p);
        }
    }

    /** The touching player takes what fits. */
    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay > 0 || !player.isAlive() || target != null && !target.equals(player.getUUID())) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    /**
     * The thrower and target UUIDs are not saved here, unlike Minecraft, which stores them as
     * Thrower and Owner.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) tag.put("Item", item.save(level().registryAccess()));
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        if (tag.contains("Item")) item = ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Item"));
    }
}
