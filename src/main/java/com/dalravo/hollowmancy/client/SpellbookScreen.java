package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dalravo.hollowmancy.archmage.LegendarySpells;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.network.LearnSpellPayload;
import com.dalravo.hollowmancy.spell.MagicSchool;
import com.dalravo.hollowmancy.spell.Spell;
import com.dalravo.hollowmancy.spell.Spells;
import com.dalravo.hollowmancy.spell.TomeSpells;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The spellbook, drawn as an open two-page book. The left page lists one
 * school's spells; the right page shows the one selected in it. The school is
 * chosen with the ribbons above the book; spells are chosen within it.
 */
public class SpellbookScreen extends Screen {

    /** The book paints its own opaque parchment, so Minecraft's blur and menu
     *  background are skipped. */
    @Override
    protected void renderBlurredBackground(float partialTick) {}
    @Override
    protected void renderMenuBackground(GuiGraphics graphics) {}

    /** The world keeps running while the book is open. */
    @Override
    public boolean isPauseScreen() { return false; }

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "textures/gui/spellbook.png");
    /** 256x256 UV sheet holding every piece of the spellbook's art. */
    private static final int BOOK_W = 256, BOOK_H = 180;        // the page spread

    private static final int TAB_H = 19;                             // tab height; tops poke above the cover
    private static final int LEFT_X = 18;               // left page's left edge, from the spread
    private static final int RIGHT_X = 137;             // right page's left edge
    private static final int PAGE_W = 100;              // a page's writable width
    private static final int PAGE_TOP = 13;             // both pages' text top
    private static final int ROW_TOP = 46;              // first spell row on the left page
    private static final int ROW_H = 22;                // spell row pitch
    private static final int BUTTON_Y = BOOK_H - 34;    // the spread's action-button band

    private static final int TAB_U = 0, TAB_V = 182, TAB_SW = 28, TAB_SH = 22, TAB_GAP = 3;
    private static final int SYMBOL_U = 30, SYMBOL_V = 182, SYMBOL = 11;   // school symbols, one per tab
    private static final int FRAME_U = 0, FRAME_V = 206, DROP_U = 22;      // icon frame, mana drop
    private static final int GLASS_U = 32, SPIRAL_U = 42, LOCK_U = 52, STAR_U = 62;
    private static final int ICON_V = 206;
    private static final int DIVIDER_U = 0, DIVIDER_V = 230;    // rule under the heading band
    private static final int WASH_U = 0, WASH_V = 238;          // hover / selected row

    /** Book ink on parchment. */
    private static final int INK      = 0xFF3B2A1A;   // main text, headings
    private static final int MUTED    = 0xFF7A6650;   // captions, hints
    // Locked spells and the stage line.
    private static final int FAINT    = 0xFFA89880;
    /** Warning text (a stage wall, a sealed spell). */
    private static final int WARNING  = 0xFF8A3A2A;

    /** Which school's page is open -- a static so the ribbon stays where you
     *  left it across re-opens. */
    private static MagicSchool currentTab = MagicSchool.GENERAL;

    /** The spell last opened to in each school, kept across re-opens. */
    private static final Map<MagicSchool, String> VIEWED =
            new EnumMap<>(MagicSchool.class);

    /** The spread's top-left on screen. */
    private int bookX, bookY;

    /**
     * The data seen at the last rebuild. tick rebuilds whenever the current data isn't equal to
     * it.
     */
    private MagicData lastData;

    public SpellbookScreen() {
        super(Component.translatable("item.hollowmancy.spellbook"));
    }

    @Override
    protected void init() {
        // Screen calls init again on every resize, which recentres the spread and rebuilds the
        // widgets from scratch.
        bookX = (width - BOOK_W) / 2;
        // Shifted down so the ribbons above the spread stay on screen.
        bookY = (height - BOOK_H) / 2 + 9;
        rebuild();
    }

    private MagicData data() {
        return minecraft.player.getData(ModAttachments.MAGIC);
    }

    /** The spell open on the right page: the one clicked most recently in this
     *  school, else its first. Null for a school with nothing in it. */
    private Spell viewedSpell() {
        List<Spell> spells = Spells.inSchool(currentTab);
        // A school with no remembered id, or whose remembered spell is no longer listed, falls
        // back to its first spell. equals(null) is false, so a missing entry never matches.
        if (spells.isEmpty()) return null;
        String id = VIEWED.get(currentTab);
        for (Spell s : spells) {
            if (s.getId().equals(id)) return s;
        }
        return spells.get(0);
    }

    /**
     * The clue for a spell that can't be learned by study. Null means nothing
     * special about it -- it reads as an ordinary spell not yet learned.
     */
    private static String sealedClue(Spell s) {
        String id = s.getId();
        if (TomeSpells.TOME_ONLY.contains(id))
            return "This spell can't be learned by study.\n"
                + "Its secret lies in the Mirror Sea, guarded in the\n"
                + "Abyssal Shrine. Find the Tome of Reflection.";
        if (id.startsWith("craft_"))
            return "A spell you write yourself.\n"
                + "Inscribe it on a scroll at a crafting table, then read the scroll.";
        return null;
    }

    /** The description without its "Learned only ..." note, which the page
     *  shows as a clue instead. */
    private static String pageText(Spell s) {
        // This removes each "Learned only" sentence, up to its first period, along with the
        // whitespace before it. "Hurls fire. Learned only from tomes." becomes "Hurls fire."
        return s.getDescription().replaceAll("\\s*Learned only[^.]*\\.", "").trim();
    }

    /** (Re)builds every widget for the current school, spell and magic data. */
    private void rebuild() {
        clearWidgets();
        MagicData data = data();
        lastData = data;

        if (!currentTab.isUnlocked(data)) {
            BookButton open = new BookButton(bookX + LEFT_X, bookY + BUTTON_Y, PAGE_W, 18,
                    Component.translatable("hollowmancy.spellbook_screen.begin_study", currentTab.getKnowledgeCost()),
                    b -> send(currentTab.unlockId()), true, false);
            // The button is shown even when it can't be used. It needs both the stage and the
            // Knowledge cost, matching the two reasons the ribbon tooltip gives.
            open.active = data.stage() >= currentTab.getRequiredStage()
                    && data.knowledge() >= currentTab.getKnowledgeCost();
            addRenderableWidget(open);
            // A closed school gets only this button; no spell widgets are built.
            return;
        }

        Spell spell = viewedSpell();
        if (spell == null) return;
        int rx = bookX + RIGHT_X;
        // A sealed spell gets no button: it can't be learned here.
        if (!Spells.isKnown(data, spell) && sealedClue(spell) != null) return;
        // The main button prepares a known spell (lit while it is the prepared
        // one) or learns an unknown one.
        boolean prepared = Spells.isKnown(data, spell)
                && ClientSpellState.isSelected(data, spell);
        BookButton main = new BookButton(rx, bookY + BUTTON_Y, 60, 18,
                mainLabel(spell, data), b -> onMain(spell), false, prepared);
        main.active = mainActive(spell, data);
        addRenderableWidget(main);
        if (Spells.isKnown(data, spell)) {
            int nextTier = Spells.getTier(data, spell) + 1;
            // Tiers run from 1 to 4, so a spell already at tier IV gets no upgrade button.
            if (nextTier <= 4) {
                String cost = Spells.tierNumeral(nextTier) + " (" + Spells.upgradeCost(nextTier) + ")";
                BookButton upgrade = new BookButton(rx + 62, bookY + BUTTON_Y, 38, 18,
                        Component.literal(cost), b -> send("upgrade:" + spell.getId()), true, false);
                upgrade.setTooltip(Tooltip.create(
                        Component.literal(upgradeTooltip(spell, nextTier, data))));
                upgrade.active = Spells.canUpgrade(data, spell);
                addRenderableWidget(upgrade);
            }
        }
    }

    private Component mainLabel(Spell spell, MagicData data) {
        if (Spells.isKnown(data, spell)) {
            return ClientSpellState.isSelected(data, spell)
                    ? Component.translatable("hollowmancy.spellbook_screen.prepared")
                    : Component.translatable("hollowmancy.spellbook_screen.prepare");
        }
        if (data.stage() < spell.getRequiredStage()) return Component.translatable("hollowmancy.spellbook_screen.locked");
        return Component.translatable("hollowmancy.spellbook_screen.learn", spell.getKnowledgeCost());
    }

    private boolean mainActive(Spell spell, MagicData data) {
        // A known spell's button is dead only while it is the prepared one.
        if (Spells.isKnown(data, spell)) return !ClientSpellState.isSelected(data, spell);
        if (data.stage() < spell.getRequiredStage()) return false;
        return data.knowledge() >= spell.getKnowledgeCost();
    }

    private void onMain(Spell spell) {
        // Preparing a known spell stays on the client through ClientSpellState, and no payload is
        // sent. The rebuild relights the main button. Only learning goes to the server.
        if (Spells.isKnown(data(), spell)) {
            ClientSpellState.select(spell);
            playSound(SoundEvents.ENCHANTMENT_TABLE_USE);
            rebuild();
        } else {
            send(spell.getId());
        }
    }

    private String upgradeTooltip(Spell spell, int nextTier, MagicData data) {
        String text = spell.getName() + " " + Spells.tierNumeral(nextTier) + ": "
                + (nextTier == 4 ? Spells.tierIvText() : spell.upgradeText(nextTier));
        if (nextTier < 4) {
            // The cost and recharge bonus that comes with tiers II and III.
            text += "\n" + (nextTier == 2
                    ? "Also 15% cheaper and recharges 20% faster."
                    : "Also 30% cheaper and recharges 40% faster in total.");
        }
        // The legendary form of a signature spell at tier IV.
        if (nextTier == 4 && LegendarySpells.isSignature(spell)) {
            String id = spell.getId();
            // Substitution is a plain replace, so only %s is filled and any other format mark
            // stays literal. A missing .desc key adds an empty string after the space.
            text += "\n" + Language.getInstance()
                    .getOrDefault("hollowmancy.legendary.tooltip",
                            "Legendary form (Archmage): %s.")
                    .replace("%s", Language.getInstance()
                            .getOrDefault("hollowmancy.legendary." + id, id))
                    + " " + Language.getInstance()
                    .getOrDefault("hollowmancy.legendary." + id + ".desc", "");
        }
        // Name the stage each tier needs, so a dead upgrade button is never a mystery.
        if (nextTier == 4 && data.stage() < Spells.TIER_IV_STAGE) {
            text += "\nRequires " + MagicStage.name(Spells.TIER_IV_STAGE);
        }
        if (nextTier == 3 && data.stage() < Spells.TIER_III_STAGE) {
            text += "\nRequires " + MagicStage.name(Spells.TIER_III_STAGE);
        }
        return text;
    }

    private void send(String id) {
        PacketDistributor.sendToServer(new LearnSpellPayload(id));
    }

    private void playSound(SoundEvent sound) {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0f));
    }

    // ---- tabs ---------------------------------------------------------------
    //
    // The ribbons are laid out centred across the whole spread.

    private int tabX(int index) {
        int n = MagicSchool.values().length;
        int span = n * TAB_SW + (n - 1) * TAB_GAP;
        // With six schools the span is 6 * 28 + 5 * 3 = 183px. The first ribbon then starts 36px
        // in from bookX, and each later one 31px further along. A span over 256 makes the offset
        // negative and the ribbons overhang the spread.
        return bookX + (BOOK_W - span) / 2 + index * (TAB_SW + TAB_GAP);
    }

    /** Whether the pointer is over a ribbon, above the top of the book. */
    private boolean overTab(int index, double mouseX, double mouseY) {
        int x = tabX(index);
        // The hit box is the 19px band above bookY, whatever the ribbon's dy. A closed ribbon's
        // covered lower end is therefore not clickable, while the gap above its lowered top is.
        return mouseX >= x && mouseX < x + TAB_SW && mouseY >= bookY - TAB_H && mouseY < bookY;
    }

    // ---- input --------------------------------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            MagicSchool[] schools = MagicSchool.values();
            for (int i = 0; i < schools.length; i++) {
                if (overTab(i, mouseX, mouseY)) {
                    if (schools[i] != currentTab) {
                        currentTab = schools[i];
                        playSound(SoundEvents.BOOK_PAGE_TURN);
                        rebuild();
                    }
                    // A click on the ribbon already open is still consumed, with no sound and no
                    // rebuild.
                    return true;
                }
            }
            // A click on a spell row opens that spell on the right page.
            if (currentTab.isUnlocked(data())) {
                List<Spell> spells = Spells.inSchool(currentTab);
                for (int i = 0; i < spells.size(); i++) {
                    int rowY = bookY + ROW_TOP + i * ROW_H;
                    // This is the same box as rowHover in drawLeftPage, so keep the two in step.
                    // Rows are 22px apart and the box is 20px tall (rowY - 2 to rowY + 18), so the
                    // 2px between rows belongs to neither.
                    if (mouseX >= bookX + LEFT_X - 2 && mouseX < bookX + LEFT_X + PAGE_W + 2
                            && mouseY >= rowY - 2 && mouseY < rowY + ROW_H - 4) {
                        VIEWED.put(currentTab, spells.get(i).getId());
                        playSound(SoundEvents.BOOK_PAGE_TURN);
                        rebuild();
                        return true;
                    }
                }
            }
        }
        // Ribbons and rows are tested before the widgets. Any other click, including one on a
        // button, goes to Screen's own handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The inventory key closes the book and is consumed, so it never reaches the default key
        // handling.
        if (minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void tick() {
        super.tick();
        // The magic data changed since we built: rebuild so the buttons and
        // labels match.
        if (!data().equals(lastData)) rebuild();
    }

    // ---- drawing ------------------------------------------------------------

    /** A school's ink colour: its colour darkened to read on parchment.
     *  General gets a fixed purple instead. */
    private static int ink(MagicSchool school) {
        // Each channel is scaled by 0.6 and truncated, for example 0x4080FF becomes 0xFF264C99.
        // The alpha is forced to opaque.
        if (school == MagicSchool.GENERAL) return 0xFF5A3C8A;
        int c = school.getColor();
        int r = (int) (((c >> 16) & 0xFF) * 0.6);
        int g = (int) (((c >> 8) & 0xFF) * 0.6);
        int b = (int) ((c & 0xFF) * 0.6);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private void sprite(GuiGraphics g, int x, int y, int u, int v, int w, int h) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The sheet is addressed as 256x256 regardless of BOOK_H; every UV above is a pixel offset
        // into it.
        g.blit(TEXTURE, x, y, u, v, w, h, 256, 256);
    }

    /** The rule drawn under a page heading. */
    private void divider(GuiGraphics g, int x, int y) {
        sprite(g, x, y, DIVIDER_U, DIVIDER_V, PAGE_W, 7);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);

        // Closed ribbons are drawn first, so the parchment covers their lower
        // ends; then the book's drop shadow and the spread itself.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        MagicSchool[] schools = MagicSchool.values();
        for (int i = 0; i < schools.length; i++) {
            if (schools[i] != currentTab) drawTab(g, i, schools[i], false, overTab(i, mouseX, mouseY));
        }
        // The shadow is two 3px strips of 0x40 black (about 25% alpha), one along the bottom and
        // one down the right side, each offset so they meet at the corner.
        g.fill(bookX + 3, bookY + BOOK_H, bookX + BOOK_W - 1, bookY + BOOK_H + 3, 0x40000000);
        g.fill(bookX + BOOK_W, bookY + 4, bookX + BOOK_W + 3, bookY + BOOK_H + 3, 0x40000000);
        sprite(g, bookX, bookY, 0, 0, BOOK_W, BOOK_H);
        // The open ribbon is drawn after the parchment, so it rests on the page.
        for (int i = 0; i < schools.length; i++) {
            if (schools[i] == currentTab) drawTab(g, i, schools[i], true, false);
        }
    }

    private void drawTab(GuiGraphics g, int index, MagicSchool school, boolean open, boolean hovered) {
        int x = tabX(index);
        // Open ribbons stand tallest, hovered ones rise a little.
        int dy = open ? 0 : hovered ? 2 : 4;
        int c = school == MagicSchool.GENERAL ? 0xB89AE0 : school.getColor();
        float cr = ((c >> 16) & 0xFF) / 255f, cg = ((c >> 8) & 0xFF) / 255f, cb = (c & 0xFF) / 255f;
        // Closed ribbons are tinted darker than the open one.
        float light = open ? 1f : hovered ? 0.85f : 0.62f;
        g.setColor(cr * light, cg * light, cb * light, 1f);
        // Closed ribbons are drawn 4px lower and hovered ones 2px lower, so more of them is hidden
        // once the parchment is drawn over them.
        sprite(g, x, bookY - TAB_H + dy, TAB_U, TAB_V, TAB_SW, TAB_SH);
        float m = open ? 1f : 0.8f;
        g.setColor(m, m, m, 1f);
        // Ordinals past 5 reuse the sixth symbol. Symbols sit 12px apart on the sheet, so ordinal
        // 3 reads from u = 66.
        int symbol = Math.min(school.ordinal(), 5);     // the sheet has six symbols
        sprite(g, x + 8, bookY - TAB_H + dy + 4, SYMBOL_U + symbol * (SYMBOL + 1), SYMBOL_V, SYMBOL, SYMBOL);
        g.setColor(1f, 1f, 1f, 1f);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        MagicData data = data();

        drawLeftPage(g, data, mouseX, mouseY);
        drawRightPage(g, data, mouseX, mouseY);

        // Tooltips for the ribbons.
        MagicSchool[] schools = MagicSchool.values();
        for (int i = 0; i < schools.length; i++) {
            if (!overTab(i, mouseX, mouseY)) continue;
            MagicSchool school = schools[i];
            String status = school.isUnlocked(data) ? "Open"
                    : data.stage() < school.getRequiredStage()
                            ? "Requires " + MagicStage.name(school.getRequiredStage())
                            : "Closed: " + school.getKnowledgeCost() + " Knowledge to open";
            g.renderComponentTooltip(font, List.of(
                    Component.literal(school.getDisplayName()),
                    Component.literal(status).withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
        }
    }

    // ---- left page: the list ------------------------------------------------

    private void drawLeftPage(GuiGraphics g, MagicData data, int mouseX, int mouseY) {
        int lx = bookX + LEFT_X;

        // The heading, in the school's ink.
        g.drawString(font, currentTab.getDisplayName(), lx, bookY + PAGE_TOP, ink(currentTab), false);

        // The Knowledge icon and count.
        sprite(g, lx, bookY + 26, STAR_U, ICON_V, 9, 9);
        g.drawString(font, Component.translatable("hollowmancy.spellbook_screen.knowledge", data.knowledge()),
                lx + 12, bookY + 27, MUTED, false);
        divider(g, lx, bookY + 37);

        // Closed: a lock and a hint instead of the spell list.
        if (!currentTab.isUnlocked(data)) {
            sprite(g, lx + PAGE_W / 2 - 4, bookY + 52, LOCK_U, ICON_V, 9, 9);
            g.drawWordWrap(font, Component.translatable("hollowmancy.spellbook_screen.the_school_is_closed_to_you", currentTab.getDisplayName()),
                    lx, bookY + 68, PAGE_W, INK);
            String hint = data.stage() < currentTab.getRequiredStage()
                    ? "Its study requires " + MagicStage.name(currentTab.getRequiredStage()) + "."
                    : "Spend Knowledge to begin its study.";
            g.drawWordWrap(font, FormattedText.of(hint), lx, bookY + 96, PAGE_W, MUTED);
            return;
        }

        Spell viewed = viewedSpell();
        List<Spell> spells = Spells.inSchool(currentTab);
        // Two passes: every row first, and only then every tooltip, so later
        // rows don't paint over a tooltip.
        for (int i = 0; i < spells.size(); i++) {
            Spell spell = spells.get(i);
            int rowY = bookY + ROW_TOP + i * ROW_H;
            boolean known = Spells.isKnown(data, spell);
            boolean locked = data.stage() < spell.getRequiredStage();
            // This compares by reference, so the highlight depends on Spells.inSchool handing back
            // the same Spell objects that viewedSpell found.
            boolean selected = spell == viewed;

            boolean rowHover = mouseX >= lx - 2 && mouseX < lx + PAGE_W + 2
                    && mouseY >= rowY - 2 && mouseY < rowY + ROW_H - 4;
            // A wash behind the selected row, fainter for a hovered one.
            if (selected || rowHover) {
                g.setColor(1f, 1f, 1f, selected ? 0.80f : 0.40f);
                sprite(g, lx - 2, rowY - 1, WASH_U, WASH_V, PAGE_W + 4, ROW_H - 4);
                g.setColor(1f, 1f, 1f, 1f);
            }
            sprite(g, lx - 2, rowY - 2, FRAME_U, FRAME_V, 20, 20);

            // Unknown spells get a darker icon, locked ones darkest.
            float shade = known ? 1f : locked ? 0.35f : 0.65f;
            g.setColor(shade, shade, shade, 1f);
            g.blit(spell.getIcon(), lx, rowY, 0, 0, 16, 16, 16, 16);
            g.setColor(1f, 1f, 1f, 1f);

            if (known) ManaHud.drawTierMarker(g, font, lx, rowY, Spells.getTier(data, spell));

            String name = known ? Spells.displayName(spell, data)
                                 : spell.getName();
            int color = known ? ink(currentTab) : locked ? FAINT : MUTED;
            // Locked and sealed spells get a lock at the end of the row.
            boolean sealed = !known && sealedClue(spell) != null;
            boolean locksName = locked || sealed;
            // Locked or sealed names lose 11px: the 9px lock plus a 2px gap.
            fitted(g, name, lx + 24, rowY + 4,
                    PAGE_W - 24 - (locksName ? 11 : 0), color, false);
            if (locksName) {
                sprite(g, lx + PAGE_W - 9, rowY + 3, LOCK_U, ICON_V, 9, 9);
            }
        }
        // A sealed spell's clue shows when hovering its lock.
        for (int i = 0; i < spells.size(); i++) {
            Spell spell = spells.get(i);
            int rowY = bookY + ROW_TOP + i * ROW_H;
            String clue = Spells.isKnown(data, spell) ? null : sealedClue(spell);
            // The hover box spans lx + 90 to lx + 100 and rowY + 2 to rowY + 12. That is a pixel
            // around the 9px lock drawn at lx + 91, rowY + 3.
            if (clue == null || mouseX < lx + PAGE_W - 10 || mouseX >= lx + PAGE_W + 1
                    || mouseY < rowY + 2 || mouseY >= rowY + 13) continue;
            List<Component> lines = new ArrayList<>();
            for (String line : clue.split("\n")) {
                lines.add(Component.literal(line).withStyle(ChatFormatting.AQUA));
            }
            g.renderComponentTooltip(font, lines, mouseX, mouseY);
        }

        divider(g, lx, bookY + BUTTON_Y + 4);
        // The player's stage, centred at the foot of the page.
        String stage = MagicStage.name(data.stage());
        g.drawString(font, stage, lx + (PAGE_W - font.width(stage)) / 2, bookY + BUTTON_Y + 13, FAINT, false);
    }

    // ---- right page: the selected spell -------------------------------------

    private void drawRightPage(GuiGraphics g, MagicData data, int mouseX, int mouseY) {
        int rx = bookX + RIGHT_X;
        int nameY = bookY + PAGE_TOP;

        if (!currentTab.isUnlocked(data)) {
            String line = "Its secrets wait.";
            divider(g, rx, bookY + 70);
            g.drawString(font, Component.literal(line).withStyle(ChatFormatting.ITALIC),
                    rx + (PAGE_W - font.width(line)) / 2, bookY + 82, FAINT, false);
            divider(g, rx, bookY + 94);
            return;
        }

        Spell spell = viewedSpell();
        if (spell == null) return;
        boolean known = Spells.isKnown(data, spell);
        boolean locked = data.stage() < spell.getRequiredStage();
        int tier = known ? Spells.getTier(data, spell) : 1;

        // The framed icon at double size, centred at the top of the page.
        g.pose().pushPose();
        // The 20px frame is scaled up to 40px. Shifting left by half of that, 20, centres it on
        // the page, and it ends at nameY + 36, just above the name at + 39.
        g.pose().translate(rx + PAGE_W / 2f - 20, nameY - 4, 0);
        g.pose().scale(2f, 2f, 1f);
        sprite(g, 0, 0, FRAME_U, FRAME_V, 20, 20);
        float shade = known ? 1f : 0.6f;        // see the list's icons
        g.setColor(shade, shade, shade, 1f);
        g.blit(spell.getIcon(), 2, 2, 0, 0, 16, 16, 16, 16);
        g.setColor(1f, 1f, 1f, 1f);
        g.pose().popPose();

        // The name in the school's ink, then the school in italics.
        fitted(g, known ? Spells.displayName(spell, data) : spell.getName(),
                rx, nameY + 39, PAGE_W, ink(currentTab), true);

        Component school = Component.translatable("hollowmancy.spellbook_screen.magic", spell.getSchool().getDisplayName()).withStyle(ChatFormatting.ITALIC);
        g.drawString(font, school, rx + (PAGE_W - font.width(school)) / 2, nameY + 49, MUTED, false);

        divider(g, rx, nameY + 60);

        // The stat rows grow with the channel line and any stage wall; the
        // description gets the room above them.
        int charge = Spells.effectiveCharge(tier, spell.getChargeTicks());
        // Each stat row is 10px: one for mana and cooldown, one for channel time when charge is
        // positive, and one for the stage wall when locked.
        int rows   = 1 + (charge > 0 ? 1 : 0) + (locked ? 1 : 0);
        // BUTTON_Y is 146, so the stats start at bookY + 143 minus 10 per row: bookY + 133 with
        // one row, bookY + 113 with three.
        int statTop = bookY + BUTTON_Y - 3 - rows * 10;
        FormattedText description = FormattedText.of(pageText(spell));
        int descTop = nameY + 70;
        // descTop is bookY + 83, so the room is 47px with one stat row and 27px with three.
        int room = statTop - 3 - descTop;
        // Shrink the description to the largest of these scales that fits.
        float scale = 1f;
        // Each try wraps at PAGE_W / scale, so the scaled text still spans 100px, and each line
        // costs 9 * scale px. For example, 47px holds five full-size lines (45px). If no scale
        // fits, the loop leaves scale at 0.62.
        for (float tryScale : new float[] { 1f, 0.9f, 0.8f, 0.7f, 0.62f }) {
            scale = tryScale;
            if (font.split(description, (int) (PAGE_W / tryScale)).size()
                    * 9 * tryScale <= room) break;
        }
        // This is recomputed because the loop can end at 0.62 without fitting; cut is true only in
        // that case.
        int linesAtScale = font.split(description, (int) (PAGE_W / scale)).size();
        boolean cut = linesAtScale * 9 * scale > room;
        // The scissor hides whatever still overflows the room, so the clipped part is reachable
        // only through the tooltip below.
        g.enableScissor(rx, descTop, rx + PAGE_W, descTop + room);
        g.pose().pushPose();
        g.pose().translate(rx, descTop, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawWordWrap(font, description, 0, 0, (int) (PAGE_W / scale), INK);
        g.pose().popPose();
        g.disableScissor();
        // When the text still didn't fit, the whole of it shows in a tooltip.
        if (cut && mouseX >= rx && mouseX < rx + PAGE_W && mouseY >= descTop && mouseY < descTop + room) {
            // The tooltip rewraps at 180px, wider than the page, and at full scale.
            g.renderTooltip(font, font.split(description, 180), mouseX, mouseY);
        }

        // A sealed spell shows its clue line in the button band, with the clue
        // as a hover tooltip.
        String clue = known ? null : sealedClue(spell);
        if (clue != null) {
            int clueY = bookY + BUTTON_Y;
            sprite(g, rx, clueY + 4, LOCK_U, ICON_V, 9, 9);
            g.drawString(font, Component.translatable("hollowmancy.spellbook_screen.sealed").withStyle(ChatFormatting.ITALIC),
                    rx + 13, clueY + 5, WARNING, false);
            g.drawString(font, Component.literal("(?)"), rx + 50, clueY + 5, FAINT, false);
            // The clue tooltip covers the full page width across the 18px button band, not only
            // the "(?)" mark.
            if (mouseX >= rx && mouseX < rx + PAGE_W && mouseY >= clueY && mouseY < clueY + 18) {
                List<Component> lines = new ArrayList<>();
                for (String line : clue.split("\n")) {
                    lines.add(Component.literal(line).withStyle(ChatFormatting.AQUA));
                }
                g.renderComponentTooltip(font, lines, mouseX, mouseY);
            }
        }

        // Mana cost and cooldown, then channel time and any stage wall.
        int statY = statTop;
        stat(g, rx, statY, DROP_U, Spells.effectiveManaCost(tier, spell.getManaCost()) + " mana", MUTED);
        // The cooldown column starts 56px into the page (PAGE_W * 14 / 25).
        stat(g, rx + PAGE_W * 14 / 25, statY, GLASS_U, seconds(
                Spells.effectiveCooldown(tier, spell.getCooldownTicks())), MUTED);
        if (charge > 0) {
            statY += 10;
            stat(g, rx, statY, SPIRAL_U, seconds(charge) + " to channel", MUTED);
        }
        if (locked) {
            statY += 10;
            stat(g, rx, statY, LOCK_U, "Requires " + MagicStage.name(spell.getRequiredStage()), WARNING);
        }
    }

    /**
     * Draws a name into a column, shrinking it down to 0.75 scale and cutting
     * it with an ellipsis if it still doesn't fit.
     */
    private void fitted(GuiGraphics g, String text, int x, int y, int width, int color, boolean centered) {
        int natural = font.width(text);
        // The name shrinks in proportion, but never below 0.75. A 120px name in a 76px column
        // wants 0.63, gets 0.75 and draws 90px wide, so the loop below still trims it. An empty
        // name divides by zero to Infinity and stays at scale 1.
        float scale = Math.max(0.75f, Math.min(1f, width / (float) natural));
        // Names too long even at the smallest scale are shortened with an ellipsis.
        while (natural * scale > width && text.length() > 1) {
            text = text.substring(0, text.length() - 1);
            // Trimming before the ellipsis keeps a space from sitting in front of it. Characters
            // come off one per pass until the result fits at the chosen scale.
            if (font.width(text.trim() + "\u2026") * scale <= width) { text = text.trim() + "\u2026"; break; }
        }
        float w = font.width(text) * scale;
        float sx = centered ? x + (width - w) / 2f : x;
        g.pose().pushPose();
        // Scaling pivots on the origin, so a shrunk line is moved down to stay
        // vertically centred.
        g.pose().translate(sx, y + (1f - scale) * 4f, 0);
        // At scale 0.75 the translate above moves the line down (1 - 0.75) * 4 = 1px. That is half
        // the 2px an 8px glyph line loses.
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, text, 0, 0, color, false);
        g.pose().popPose();
    }

    private void stat(GuiGraphics g, int x, int y, int iconU, String text, int color) {
        sprite(g, x, y - 1, iconU, ICON_V, 9, 9);
        g.drawString(font, text, x + 12, y, color, false);
    }

    private static String seconds(int ticks) {
        double s = ticks / 20.0;
        // Whole seconds print bare and others with one decimal: 40 ticks gives "2s", 30 gives
        // "1.5s".
        String n = s == Math.floor(s) ? String.valueOf((int) s) : String.format("%.1f", s);
        return n + "s";
    }

    /**
     * A button drawn from the spellbook sheet: the left half and the right end
     * of a 64px sprite, so any width up to 64 keeps both edges.
     */
    private static final class BookButton extends Button {
        private final boolean gold;
        private final boolean lit;  // drawn gold regardless of state, e.g. the prepared spell

        BookButton(int x, int y, int width, int height, Component message, OnPress onPress, boolean gold, boolean lit) {
            super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
            this.gold = gold;
            this.lit = lit;
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            boolean hot = active && isHoveredOrFocused();
            // This reads as lit || (gold && active). Lit wins over everything, and gold only shows
            // while the button can be pressed.
            boolean orange = lit || gold && active;

            // Sprite row: normal, hovered, or (plain buttons only) disabled.
            int u = orange ? 170 : 104;
            // An orange button has no disabled row. A lit button stays on rows 182/201 even when
            // inactive. A gold button that goes inactive falls back to the plain art at u=104 and
            // its disabled row 220.
            int v = orange ? (hot ? 201 : 182) : !active ? 220 : hot ? 201 : 182;
            RenderSystem.enableBlend();
            int splitW = width / 2;
            g.blit(TEXTURE, getX(), getY(), u, v, splitW, 18, 256, 256);
            // The right piece always comes from the sprite's right end. At width 60 it copies u+34
            // to u+64, and at width 38 it copies u+45 to u+64, so the rounded right edge survives
            // any width. An odd width gives the extra pixel to the right piece.
            g.blit(TEXTURE, getX() + splitW, getY(), u + 64 - (width - splitW), v, width - splitW, 18, 256, 256);

            // The label colour follows the same orange test as the sprite.
            int label = orange ? 0xFF3A2408 : active ? 0xFFF4E8FF : 0xFFB8B0B8;
            Font f = Minecraft.getInstance().font;
            g.drawString(f, getMessage(), getX() + (width - f.width(getMessage())) / 2, getY() + 5, label, false);
        }
    }
}
