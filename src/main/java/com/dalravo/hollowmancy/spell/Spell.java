package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.magic.MagicHelper;

import java.util.Locale;
import java.util.StringJoiner;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * A single spell.
 */
public abstract class Spell {

    private final String id;
    private final String name;
    private final String description;
    private final MagicSchool school;
    private final int requiredStage;
    private final int knowledgeCost;
    private final int manaCost;
    private final int cooldownTicks;
    private final ResourceLocation icon;

    protected Spell(String id, String name, String description,
                    int requiredStage, int knowledgeCost, int manaCost, int cooldownTicks) {
        this(id, name, description, MagicSchool.GENERAL, requiredStage, knowledgeCost, manaCost, cooldownTicks);
    }

    protected Spell(String id, String name, String description, MagicSchool school,
                    int requiredStage, int knowledgeCost, int manaCost, int cooldownTicks) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.school = school;
        this.requiredStage = requiredStage;
        this.knowledgeCost = knowledgeCost;
        this.manaCost = manaCost;
        this.cooldownTicks = cooldownTicks;
        this.icon = ResourceLocation.fromNamespaceAndPath("hollowmancy",
                "textures/gui/spell/" + id + ".png");
    }

    public String getId() {
        return id;
    }

    public MagicSchool getSchool() {
        return school;
    }

    public int getRequiredStage() {
        return requiredStage;
    }

    public int getKnowledgeCost() {
        return knowledgeCost;
    }

    public int getManaCost() {
        return manaCost;
    }

    public int getCooldownTicks() {
        return cooldownTicks;
    }

    /**
     * The texture used as this spell's icon.
     */
    public ResourceLocation getIcon() {
        return icon;
    }

    /**
     * The language key for this spell's display name.
     */
    public String nameKey() {
        return "hollowmancy.spell." + id;
    }

    /**
     * The spell's name in the active locale, falling back to its English name.
     */
    public String getName() {
        return Language.getInstance().getOrDefault(nameKey(), name);
    }

    /**
     * The spell's name in English.
     */
    public String getEnglishName() {
        return name;
    }

    /**
     * The spell's name as a translatable component, for places the player's own
     * client should localize the name itself.
     */
    public MutableComponent nameComponent() {
        return Component.translatableWithFallback(nameKey(), name);
    }

    /**
     * The spell's description in the active locale.
     */
    public String getDescription() {
        return Language.getInstance().getOrDefault(nameKey() + ".desc", description);
    }

    /**
     * The localized text of a spell's upgrade line, given its English form.
     */
    public String upgradeText(int tier) {
        var english = getUpgradeDescription(tier);
        return english == null || english.isEmpty() ? english
                : Language.getInstance()
                        .getOrDefault(upgradeKey(english), english);
    }

    /**
     * The language key for one of the spell's upgrade lines.
     */
    public String upgradeKey(String englishText) {
        return nameKey() + ".upgrade." + slug(englishText);
    }

    /**
     * A lower-case key made from up to the first ten words of a line, joined by underscores.
     */
    public static String slug(String text) {
        var joined = new StringJoiner("_");
        int words = 0;
        for (String word : text.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            if (word.isEmpty()) {
                continue;
            }
            joined.add(word);
            if (++words == 10) {
                break;
            }
        }
        return joined.toString();
    }

    /**
     * Corruption gained per cast. Zero by default.
     */
    public int getCorruption() {
        return 0;
    }

    /**
     * The English text describing what the given tier adds. Empty by default.
     */
    public String getUpgradeDescription(int tier) {
        return "";
    }

    /**
     * The player's current tier for this spell.
     */
    protected int tier(ServerPlayer player) {
        return Spells.getTier(MagicHelper.get(player), this);
    }

    /**
     * Draws a line of particles between two points, one every {@code step} blocks.
     */
    protected static void drawLine(ServerLevel level,
            ParticleOptions particle,
            Vec3 from, Vec3 to, double step) {
        var path = to.subtract(from);
        double length = path.length();
        if (length < 0.01) {
            return;
        }
        var dir = path.normalize();
        for (double d = 0; d < length; d += step) {
            var point = from.add(dir.scale(d));
            level.sendParticles(particle, point.x, point.y, point.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * How long, in ticks, this spell takes to be held open before it releases.
     * Zero means it is cast at once.
     */
    public int getChargeTicks() {
        return 0;
    }

    /**
     * Whether being struck breaks a charge in progress.
     */
    public boolean isInterruptedByDamage() {
        return false;
    }

    /**
     * Casts the spell.
     *
     * @return true if the cast succeeded
     */
    public abstract boolean cast(ServerPlayer player);
}
