// Stand-in for JEI's IDrawable: something JEI draws (a category's icon); nothing is drawn here.
package mezz.jei.api.gui.drawable;

public interface IDrawable {}
