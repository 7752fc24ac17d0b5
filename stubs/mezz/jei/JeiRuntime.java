// Stand-in for JEI's plugin loader and recipe pages: finds the @JeiPlugin classes among the mod's compiled classes,
// calls each registration step on every plugin in JEI's order and keeps what they register, then lays out and draws
// every recipe of every registered category (slots kept, text kept by GuiGraphics). No search, focus or ingredient list.
package mezz.jei;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClasspathResources;

public final class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IJeiHelpers, IGuiHelper {
    public record ItemIcon(ItemStack stack) implements IDrawable {}
    public record Info(ItemStack stack, List<Component> lines) {}
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {}
    /** One recipe as its category shows it: its slots and what draw put on the page. */
    public record Page(Object recipe, List<Slot> slots, GuiGraphics graphics) {}

    public final Map<ResourceLocation, IModPlugin> plugins = new LinkedHashMap<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<Info> info = new ArrayList<>();
    /** The pages of each registered category (recipes of JEI's own vanilla categories, like crafting, are only kept). */
    public final Map<RecipeType<?>, List<Page>> pages = new LinkedHashMap<>();

    /** JEI's start on a booted client: plugins found, uids, categories, recipes, catalysts, then every page shown. */
    public static JeiRuntime start() {
        JeiRuntime jei = new JeiRuntime();
        // Only classes under this one package are searched, where JEI reads the @JeiPlugin
        // annotation data of every loaded mod.
        for (String file : ClasspathResources.list("com/dalravo/hollowmancy")) {
            if (!file.endsWith(".class") || !mentions(file, "Lmezz/jei/api/JeiPlugin;")) continue;
            try {
                Class<?> c = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, JeiRuntime.class.getClassLoader());
                if (!c.isAnnotationPresent(JeiPlugin.class)) continue;
                IModPlugin plugin = (IModPlugin) c.getConstructor().newInstance();
                jei.plugins.put(plugin.getPluginUid(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only these three plugin steps are called, while JEI also calls the subtype, ingredient,
        // GUI handler, recipe transfer and runtime-available steps.
        jei.plugins.values().forEach(p -> p.registerCategories(jei));
        jei.plugins.values().forEach(p -> p.registerRecipes(jei));
        jei.plugins.values().forEach(p -> p.registerRecipeCatalysts(jei));
        jei.categories.forEach((type, category) -> jei.pages.put(type,
                jei.recipes.getOrDefault(type, List.of()).stream().map(r -> show(category, r)).toList()));
        return jei;
    }

    @SuppressWarnings("unchecked")
    private static <T> Page show(IRecipeCategory<T> category, Object recipe) {
        List<Slot> slots = new ArrayList<>();
        class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView, IFocusGroup {
            public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
                Slot slot = new Slot(role, x, y, new ArrayList<>());
                slots.add(slot);
                return new IRecipeSlotBuilder() {
                    // The background is ignored here, while in JEI this draws the standard slot
                    // frame behind the slot.
                    public IRecipeSlotBuilder setStandardSlotBackground() { return this; }
                    public IRecipeSlotBuilder addItemStack(ItemStack stack) { slot.stacks().add(stack); return this; }
                };
            }
        }
        Layout layout = new Layout();
        category.setRecipe(layout, (T) recipe, layout);
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
        // Drawn once with the mouse at 0,0, whereas JEI draws the recipe every frame at the real
        // mouse position.
        category.draw((T) recipe, layout, graphics, 0, 0);
        return new Page(recipe, slots, graphics);
    }

    private static boolean mentions(String resource, String text) {
        try (InputStream in = JeiRuntime.class.getClassLoader().getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) categories.put(category.getRecipeType(), category);
    }
    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }
    @Override public IDrawable createDrawableItemStack(ItemStack stack) { return new ItemIcon(stack); }
    @Override public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }
    /**
     * Info entries are only kept and get no page, where JEI shows them as recipes of its
     * information category.
     */
    @Override public void addItemStackInfo(ItemStack ingredient, Component... descriptionComponents) {
        info.add(new Info(ingredient, List.of(descriptionComponents)));
    }
    @Override public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
    }
}
