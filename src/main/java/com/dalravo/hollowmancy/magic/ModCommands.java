/*
 * Registers the operator-only "hollowmancy" command tree, which reads and overwrites a player's
 * magic data. Each executing branch follows the same steps: it resolves the calling player, reads
 * their MagicData through MagicHelper.get, builds a changed value with one of its with-methods or
 * clearLearned, and stores it with MagicHelper.set. It then sends a translated confirmation. Each
 * subtree (stage, mana, knowledge, corruption, spells) carries its own permission-level-2
 * requirement.
 */
package com.dalravo.hollowmancy.magic;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "hollowmancy")
public class ModCommands {
	/**
	 * Runs when the dispatcher is built and adds the whole tree in one register call.
	 */
	@SubscribeEvent
	public static void register(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("hollowmancy")
				.then(Commands.literal("stage").requires(src -> src.hasPermission(2))
						.then(Commands.literal("get").executes(ctx -> {
							// getPlayerOrException throws a command syntax exception when the
							// source is not a player, such as the server console, so none of these
							// commands can target another entity.
							ServerPlayer p = ctx.getSource().getPlayerOrException();
							MagicData d = MagicHelper.get(p);
							// The argument order must match the placeholders of the translation
							// key: stage number, stage name, mana, max mana, knowledge,
							// corruption, learned.
							ctx.getSource().sendSuccess(
									() -> Component.translatable("hollowmancy.mod_commands.stage_mana_knowledge_corruption_learned", d.stage(), MagicStage.name(d.stage()), d.mana(), d.maxMana(), d.knowledge(), d.corruption(),
											d.learned()), false);
							// Returning 1 reports a single success to Brigadier.
							return 1;
						}))
						.then(Commands.literal("set")
								.then(Commands.argument("stage", IntegerArgumentType.integer(MagicStage.MUNDANE, MagicStage.ARCHMAGE)).executes(ctx -> {
									ServerPlayer p = ctx.getSource().getPlayerOrException();
									// The argument type already rejects values outside MUNDANE to
									// ARCHMAGE, so stage is in that range here.
									int stage = IntegerArgumentType.getInteger(ctx, "stage");
									MagicHelper.set(p, MagicHelper.get(p).withStage(stage));
									ctx.getSource().sendSuccess(() -> Component.translatable("hollowmancy.mod_commands.stage_set_to", stage, MagicStage.name(stage)), false);
									return 1;
								}))))
				.then(Commands.literal("mana").requires(src -> src.hasPermission(2))
						.then(Commands.literal("fill").executes(ctx -> {
							ServerPlayer p = ctx.getSource().getPlayerOrException();
							MagicData d = MagicHelper.get(p);
							// Mana is filled to the maxMana read from the same snapshot d, so both
							// values come from one read.
							MagicHelper.set(p, d.withMana(d.maxMana()));
							ctx.getSource().sendSuccess(() -> Component.translatable("hollowmancy.mod_commands.mana_filled"), false);
							return 1;
						}))
						.then(Commands.literal("empty").executes(ctx -> {
							ServerPlayer p = ctx.getSource().getPlayerOrException();
							MagicHelper.set(p, MagicHelper.get(p).withMana(0));
							ctx.getSource().sendSuccess(() -> Component.translatable("hollowmancy.mod_commands.mana_emptied"), false);
							return 1;
						}))
						.then(Commands.literal("max")
								.then(Commands.argument("amount", IntegerArgumentType.integer(1, 10000)).executes(ctx -> {
									ServerPlayer p = ctx.getSource().getPlayerOrException();
									// The parser limits amount to 1 through 10000.
									int amount = IntegerArgumentType.getInteger(ctx, "amount");
									MagicHelper.set(p, MagicHelper.get(p).withMaxMana(amount));
									ctx.getSource().sendSuccess(() -> Component.translatable("hollowmancy.mod_commands.max_mana_set_to", amount), false);
									return 1;
								}))))
				.then(Commands.literal("knowledge").requires(src -> src.hasPermission(2))
						.then(Commands.literal("add")
								.then(Commands.argument("amount", IntegerArgumentType.integer(1, 1000)).executes(ctx -> {
									ServerPlayer p = ctx.getSource().getPlayerOrException();
									int amount = IntegerArgumentType.getInteger(ctx, "amount");
									MagicData d = MagicHelper.get(p);
									// The amount adds to the stored value, so 40 plus 25 gives 65,
									// and this command does not clamp the sum.
									MagicHelper.set(p, d.withKnowledge(d.knowledge() + amount));
									ctx.getSource().sendSuccess(() -> Component.translatable("hollowmancy.mod_commands.added_knowledge", amount), false);
									return 1;
								}))))
				.then(Commands.literal("corruption").requires(src -> src.hasPermission(2))
						.then(Commands.literal("set")
								.then(Commands.argument("amount", IntegerArgumentType.integer(0, MagicData.MAX_CORRUPTION)).executes(ctx -> {
									ServerPlayer p = ctx.getSource().getPlayerOrException();
									// The parser bounds amount to 0 through
									// MagicData.MAX_CORRUPTION.
									int amount = IntegerArgumentType.getInteger(ctx, "amount");
									MagicHelper.set(p, MagicHelper.get(p).withCorruption(amount));
									ctx.getSource().sendSuccess(() -> Component.translatable("hollowmancy.mod_commands.corruption_set_to", amount), false);
									return 1;
								}))))
				.then(Commands.literal("spells").requires(src -> src.hasPermission(2))
						.then(Commands.literal("forget").executes(ctx -> {
							ServerPlayer p = ctx.getSource().getPlayerOrException();
							MagicHelper.set(p, MagicHelper.get(p).clearLearned());
							ctx.getSource().sendSuccess(() -> Component.translatable("hollowmancy.mod_commands.forgot_all_learned_spells"), false);
							return 1;
						}))));
	}
}
