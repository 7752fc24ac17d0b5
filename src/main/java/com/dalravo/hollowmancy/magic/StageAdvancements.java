package com.dalravo.hollowmancy.magic;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Maps the player's magic stage onto the hollowmancy stage advancements. Each
 * stage's advancement is granted while the player is at or past that stage and
 * revoked while they are below it.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class StageAdvancements {
	private static final String CRITERION = "reached";
	/** Advancement id path indexed by stage; stages below 2 have none. */
	private static final String[] ADVANCEMENT_IDS = { null, null, "awakening", "apprentice", "arcane_arts", "mastery", "ascension" };

	/** Grants or revokes the stage advancements to match the player's current stage. */
	public static void update(ServerPlayer player) {
		int stage = MagicHelper.get(player).stage();
		for (int s = 2; s <= 6; s++) {
			AdvancementHolder adv = player.server.getAdvancements()
					.get(ResourceLocation.fromNamespaceAndPath("hollowmancy", ADVANCEMENT_IDS[s]));
			if (adv == null)
				continue;
			if (stage >= s)
				player.getAdvancements().award(adv, CRITERION);
			else
				player.getAdvancements().revoke(adv, CRITERION);
		}
	}

	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			update(player);
	}
}
