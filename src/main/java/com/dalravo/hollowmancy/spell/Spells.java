package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.archmage.LegendarySpells;
import com.dalravo.hollowmancy.item.ArcanistGear;
import com.dalravo.hollowmancy.item.Artifacts;
import com.dalravo.hollowmancy.item.WandMastery;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.network.SpellCooldownPayload;
import com.dalravo.hollowmancy.sound.ModSounds;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The spell registry, keyed by spell id.
 *
 * <p>It also owns the per-player, server-side cooldowns and the cast / learn
 * actions.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class Spells {
	/**
	 * Insertion order is the order all(), known() and inSchool() return. This map must stay
	 * declared above the registered constants at the bottom. Static fields initialize top to
	 * bottom, so register() would otherwise find a null map.
	 */
	private static final Map<String, Spell> SPELLS = new LinkedHashMap<>();

	/** Register a spell under its {@link Spell#getId() id} and return it. */
	private static Spell register(Spell spell) {
		// A second spell with the same id replaces the first but keeps the first one's position in
		// the order.
		SPELLS.put(spell.getId(), spell);
		return spell;
	}

	/** The spell registered under this id, or {@code null} if none is. */
	public static Spell get(String id) {
		return SPELLS.get(id);
	}

	/** Every registered spell, in registration order. */
	public static Collection<Spell> all() {
		// This is the map's live view, not a copy.
		return SPELLS.values();
	}

	/** The standard spells a school teaches; excludes crafted spells. */
	public static List<Spell> inSchool(MagicSchool school) {
		return all().stream()
				.filter(spell -> spell.getSchool() == school && !(spell instanceof CraftedSpell))
				.toList();
	}

	/**
	 * Whether the player has this spell in their tree: the stage gate is met, the
	 * school is unlocked, and the spell is either free ({@code knowledgeCost 0})
	 * or learned.
	 */
	public static boolean isKnown(MagicData data, Spell spell) {
		if (data.stage() < spell.getRequiredStage())
			return false;
		if (!spell.getSchool().isUnlocked(data))
			return false;
		return spell.getKnowledgeCost() == 0 || data.learned().contains(spell.getId());
	}

	/** Every spell the player has in their tree, in registration order. */
	public static List<Spell> known(MagicData data) {
		return all().stream().filter(spell -> isKnown(data, spell)).toList();
	}

	// ---- Tiers
	//
	// A known spell can be deepened up to tier IV by spending knowledge. Each
	// tier makes it cheaper, faster to recharge and quicker to charge.

	/** Prefix on a learn request that asks to upgrade the spell id that follows. */
	public static final String TIER_PREFIX = "upgrade:";

	public static final int TIER_II_COST = 4;
	public static final int TIER_III_COST = 8;
	public static final int TIER_III_STAGE = 5;
	public static final int TIER_IV_COST = 12;
	public static final int TIER_IV_STAGE = 7;

	/** Fallback text describing the Tier IV option. */
	public static final String TIER_IV_TEXT = "45% cheaper and 55% faster to recharge than its first form.";

	/** Localized Tier IV text, falling back to {@link #TIER_IV_TEXT}. */
	public static String tierIvText() {
		return Language.getInstance().getOrDefault("hollowmancy.spells.tier_iv_text", TIER_IV_TEXT);
	}

	/** The spell's tier: 1 by default, up to 4 once deepened enough. */
	public static int getTier(MagicData data, Spell spell) {
		// Tiers are checked from the highest down, so a player who also holds lower tier entries
		// still reads at the highest one.
		if (data.learned().contains("tier4:" + spell.getId()))
			return 4;
		if (data.learned().contains("tier3:" + spell.getId()))
			return 3;
		if (data.learned().contains("tier2:" + spell.getId()))
			return 2;
		return 1;
	}

	/** Roman numeral for a tier, for names and labels. */
	public static String tierNumeral(int tier) {
		// Tier 1 and any value outside 2..4 give an empty string, which is why displayName only
		// appends the numeral above tier 1.
		return tier == 4 ? "IV" : tier == 3 ? "III" : tier == 2 ? "II" : "";
	}

	/** The spell's name as the player knows it, including its tier numeral. */
	public static String displayName(Spell spell, MagicData data) {
		int tier = getTier(data, spell);
		return tier > 1 ? spell.getName() + " " + tierNumeral(tier) : spell.getName();
	}

	/** A tier's mana cost, before other modifiers. */
	public static int effectiveManaCost(int tier, int baseCost) {
		// The result is rounded, then floored at 1. For example, base 10 at tier IV is 10 × 0.55 =
		// 5.5, which rounds to 6. A base of 0 or 1 still costs 1.
		float mult = tier >= 4 ? 0.55f : tier == 3 ? 0.7f : tier == 2 ? 0.85f : 1f;
		return Math.max(1, Math.round(baseCost * mult));
	}

	/** A tier's cooldown in ticks, before other modifiers. */
	public static int effectiveCooldown(int tier, int baseTicks) {
		// For example, 100 ticks at tier IV is 100 × 0.45 = 45 ticks.
		float mult = tier >= 4 ? 0.45f : tier == 3 ? 0.6f : tier == 2 ? 0.8f : 1f;
		return Math.max(1, Math.round(baseTicks * mult));
	}

	/** A tier's hold-to-charge time in ticks; spells that do not hold stay at 0. */
	public static int effectiveCharge(int tier, int baseTicks) {
		// Returning 0 here keeps instant spells instant; the floor of 1 below would otherwise make
		// every spell a held one.
		if (baseTicks <= 0)
			return 0;
		float mult = tier >= 4 ? 0.55f : tier == 3 ? 0.7f : tier == 2 ? 0.85f : 1f;
		return Math.max(1, Math.round(baseTicks * mult));
	}

	/** What the upgrade to {@code nextTier} costs, in knowledge. */
	public static int upgradeCost(int nextTier) {
		// Any tier other than 3 or 4, out-of-range values included, is priced as tier II.
		return nextTier == 4 ? TIER_IV_COST : nextTier == 3 ? TIER_III_COST : TIER_II_COST;
	}

	/**
	 * Whether the player meets the requirements to deepen this spell one more tier:
	 * they know it, it is not maxed out, their stage is high enough, and they can pay.
	 */
	public static boolean canUpgrade(MagicData data, Spell spell) {
		if (!isKnown(data, spell))
			return false;
		int next = getTier(data, spell) + 1;
		if (next > 4)
			return false;
		// Tier II has no stage gate beyond the spell being known.
		if (next == 4 && data.stage() < TIER_IV_STAGE)
			return false;
		if (next == 3 && data.stage() < TIER_III_STAGE)
			return false;
		return data.knowledge() >= upgradeCost(next);
	}

	// ---- Cooldowns, server-authoritative, in game ticks

	private static final Map<UUID, Map<String, Long>> COOLDOWNS = new HashMap<>();

	/** Game times belong to the server that stops; the next one starts its clock again. */
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// The stored times are one server's game times, and keeping them would compare them
		// against a different clock.
		COOLDOWNS.clear();
	}

	/** Casts a spell instantly, or starts a hold to charge it. */
	public static void tryCast(ServerPlayer player, String spellId) {
		// A cast request while channeling calls the channel off.
		if (Channeling.isChanneling(player)) {
			Channeling.cancel(player, "You let the spell go.");
			return;
		}

		Spell spell = get(spellId);
		if (spell == null)
			return;

		MagicData data = MagicHelper.get(player);
		if (!isKnown(data, spell))
			return; // not in their tree

		int tier = getTier(data, spell);
		// Modifiers apply inside out: tier, then config, then gear, then prism. Only the cast time
		// is stored, so this is recomputed on every check from the current tier and gear.
		int cooldown = Artifacts.prismCooldown(player,
				ArcanistGear.cooldown(player,
						HollowmancyConfig.cooldown(effectiveCooldown(tier, spell.getCooldownTicks()))));
		long now = player.serverLevel().getGameTime();

		// Each entry records when the spell was last released, not when it comes back. The lookup
		// also creates the player's map if it is absent.
		Long last = COOLDOWNS.computeIfAbsent(player.getUUID(), u -> new HashMap<>()).get(spellId);
		if (last != null && now - last < cooldown) {
			// For example, released at 1000 with a cooldown of 60 and now 1030, 30 ticks remain.
			// The payload carries both the remaining and the full length.
			int remaining = (int) (cooldown - (now - last));
			PacketDistributor.sendToPlayer(player,
					new SpellCooldownPayload(spellId, remaining, cooldown));
			return;
		}

		// This is checked before a hold so a charge never starts without the mana. release()
		// checks again because mana can change while channeling.
		if (Artifacts.availableMana(player) < HollowmancyConfig.manaCost(manaCostFor(player, spell, tier))) {
			notEnoughMana(player);
			return;
		}

		// A spell with a charge time is held; otherwise it goes off at once.
		int charge = ArcanistGear.charge(player, effectiveCharge(tier, spell.getChargeTicks()));
		if (charge > 0) {
			Channeling.start(player, spell, charge);
		} else {
			release(player, spell);
		}
	}

	/**
	 * Let the spell go: checks mana, casts, starts the cooldown and pays the cost.
	 */
	public static void release(ServerPlayer player, Spell spell) {
		MagicData data = MagicHelper.get(player);
		int tier = getTier(data, spell);

		int cost = HollowmancyConfig.manaCost(manaCostFor(player, spell, tier));
		// This is the second mana check, against the cost at the moment of release.
		if (Artifacts.availableMana(player) < cost) {
			notEnoughMana(player);
			return;
		}

		// A spell may decline (e.g. no open sky); nothing is paid then.
		if (!spell.cast(player))
			return;

		// These hooks run only after the cast went through.
		WandMastery.onCast(player);
		LegendarySpells.afterCast(player, spell);
		player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
				ModSounds.castFor(spell.getSchool()),
				SoundSource.PLAYERS, 0.55f,
				0.95f + player.getRandom().nextFloat() * 0.1f);

		int cooldown = Artifacts.prismCooldown(player,
				ArcanistGear.cooldown(player,
						HollowmancyConfig.cooldown(effectiveCooldown(tier, spell.getCooldownTicks()))));
		// The cooldown starts only after a successful cast, so a declined cast leaves the spell
		// ready.
		COOLDOWNS.computeIfAbsent(player.getUUID(), u -> new HashMap<>())
				.put(spell.getId(), player.serverLevel().getGameTime());
		PacketDistributor.sendToPlayer(player,
				new SpellCooldownPayload(spell.getId(), cooldown, cooldown));

		// The wand pays what it can first; what it returns is taken from the player's own mana.
		int fromWand = Artifacts.drawFromWand(player, cost);
		// This reads the data again rather than reusing the earlier snapshot, so anything the cast
		// and its hooks stored meanwhile is kept instead of overwritten.
		MagicData latest = MagicHelper.get(player);
		// Corruption is added however the mana was split between wand and player.
		MagicHelper.set(player,
				latest.withMana(latest.mana() - fromWand)
						.withCorruption(latest.corruption() + HollowmancyConfig
								.corruption(Artifacts.effectiveCorruption(player, spell.getCorruption()))));
	}

	private static int manaCostFor(ServerPlayer player, Spell spell, int tier) {
		// The tier multiplier applies first, then artifacts; callers apply the config scaling on
		// top.
		return Artifacts.effectiveManaCost(player, effectiveManaCost(tier, spell.getManaCost()));
	}

	private static void notEnoughMana(ServerPlayer player) {
		player.displayClientMessage(Component.translatable("hollowmancy.spells.not_enough_mana").withStyle(ChatFormatting.RED), true);
		player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
				ModSounds.SPELL_FIZZLE.get(), SoundSource.PLAYERS, 0.6f, 1f);
	}

	/** Learns a spell, unlocks a school or upgrades a spell; re-validates everything server-side. */
	public static void tryLearn(ServerPlayer player, String id) {
		// Crafted and tome-only spells are refused here.
		if (TomeSpells.refuse(player, id))
			return;

		// The order of these checks matters: an id carrying either prefix never reaches the plain
		// learn below.
		if (id.startsWith(MagicSchool.PREFIX)) {
			MagicSchool.tryUnlock(player, id);
			return;
		}

		// An upgrade is requested with the spell id behind TIER_PREFIX.
		if (id.startsWith(TIER_PREFIX)) {
			tryUpgrade(player, id.substring(TIER_PREFIX.length()));
			return;
		}

		Spell spell = get(id);
		if (spell == null)
			return;

		MagicData data = MagicHelper.get(player);
		// Already-known spells, free ones included, are never charged again.
		if (isKnown(data, spell))
			return;
		// Re-check the stage and school gates, then the cost.
		if (data.stage() < spell.getRequiredStage())
			return;
		if (!spell.getSchool().isUnlocked(data))
			return;
		if (data.knowledge() < spell.getKnowledgeCost())
			return;

		// Stage, school and cost were all checked against the same snapshot that is written back
		// here.
		MagicHelper.set(player,
				data.withKnowledge(data.knowledge() - spell.getKnowledgeCost()).withLearned(spell.getId()));
		player.sendSystemMessage(Component
				.translatable("hollowmancy.spells.you_have_learned", spell.nameComponent())
				.withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
		player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
				ModSounds.SPELL_LEARN.get(), SoundSource.PLAYERS, 0.9f, 1.0f);
	}

	private static void tryUpgrade(ServerPlayer player, String spellId) {
		Spell spell = get(spellId);
		if (spell == null)
			return;

		MagicData data = MagicHelper.get(player);
		// Re-validated server-side.
		if (!canUpgrade(data, spell))
			return;

		// The tier is read from the same snapshot canUpgrade just checked, so the cost matches
		// what was validated.
		int next = getTier(data, spell) + 1;
		// This tag format must match the one getTier looks for.
		MagicHelper.set(player, data.withKnowledge(data.knowledge() - upgradeCost(next))
				.withLearned("tier" + next + ":" + spell.getId()));

		player.sendSystemMessage(Component
				.translatable("hollowmancy.spells.your_mastery_deepens", spell.nameComponent(), tierNumeral(next))
				.withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
		player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
				ModSounds.SPELL_TIER_UP.get(), SoundSource.PLAYERS, 0.9f, 1.0f);
	}

	// ---- The spells, registered in the order all() returns them.

	public static final Spell SPARK = register(new SparkSpell());
	public static final Spell MEND = register(new MendSpell());
	public static final Spell BLINK = register(new BlinkSpell());
	public static final Spell FIREBOLT = register(new FireboltSpell());
	public static final Spell FROST_NOVA = register(new FrostNovaSpell());
	public static final Spell STORMCALL = register(new StormcallSpell());
	public static final Spell SOAR = register(new SoarSpell());
	public static final Spell AEGIS = register(new AegisSpell());
	public static final Spell REPEL = register(new RepelSpell());
	public static final Spell SANCTUARY = register(new SanctuarySpell());
	public static final Spell REFLECT = register(new ReflectSpell());
	public static final List<Spell> CRAFTED = CraftedSpell.registerAll(Spells::register);
	public static final Spell REVEAL = register(new RevealSpell());
	public static final Spell DOWSING = register(new DowsingSpell());
	public static final Spell RECALL = register(new RecallSpell());
	public static final Spell LEY_SIGHT = register(new LeySightSpell());
	public static final Spell HUNTERS_MARK = register(new HuntersMarkSpell());
	public static final Spell VERDANT_GROWTH = register(new VerdantGrowthSpell());
	public static final Spell WELLSPRING = register(new WellspringSpell());
	public static final Spell CALL_OF_THE_WILD = register(new CallOfTheWildSpell());
	public static final Spell BRAMBLE_SNARE = register(new BrambleSnareSpell());
	public static final Spell VOID_LANCE = register(new VoidLanceSpell());
	public static final Spell SIPHON = register(new SiphonSpell());
	public static final Spell VEIL_STEP = register(new VeilStepSpell());
}
