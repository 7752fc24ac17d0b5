// Stand-in for Minecraft's TamableAnimal: owner UUID, tame flag and sitting order.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame, orderedToSit;
    @Nullable private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    /**
     * The second argument is ignored here; in Minecraft, true makes setTame run the subclass's
     * taming side effects, such as attribute changes.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    public void tame(Player player) { setTame(true, true); setOwnerUUID(player.getUUID()); }
    @Nullable @Override public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(@Nullable UUID uuid) { ownerUUID = uuid; }
    public boolean isOwnedBy(LivingEntity entity) { return entity == getOwner(); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }
    @Override public boolean isAlliedTo(Entity other) {
        LivingEntity owner = getOwner();
        return isTame() && owner != null && (other == owner || owner.isAlliedTo(other)) || super.isAlliedTo(other);
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.putBoolean("Sitting", orderedToSit);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) { ownerUUID = tag.getUUID("Owner"); tame = true; }
        orderedToSit = tag.getBoolean("Sitting");
    }
}
