// Stand-in for Minecraft's Animal: an AgeableMob fed its food to fall in love; two in love breed (BreedGoal).
package net.minecraft.world.entity.animal;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public abstract boolean isFood(ItemStack stack);

    @Override protected void customServerAiStep() {
        if (inLove > 0) inLove--;
        if (getAge() > 0) setAge(getAge() - 1);
        else if (getAge() < 0) setAge(getAge() + 1);
    }
    @Override protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack) || getAge() != 0 || isInLove()) return InteractionResult.PASS;
        if (!level().isClientSide) {
            if (!player.getAbilities().instabuild) stack.shrink(1);
            setInLove(player);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }
    /**
     * The player is ignored in this stub; Minecraft's Animal records it as the love cause, and
     * breeding credits that player.
     */
    public void setInLove(@Nullable Player player) { inLove = 600; }
    public boolean isInLove() { return inLove > 0; }
    public void resetLove() { inLove = 0; }
    public boolean canMate(Animal other) { return other != this && other.getClass() == getClass() && isInLove() && other.isInLove(); }
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
        if (child == null) return;
        child.setBaby(true);
        child.moveTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        level.addFreshEntity(child);
    }
}
