// Stand-in for JEI's IRecipeSlotsView: the laid-out slots handed to a category's draw (the mod reads none).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {}
