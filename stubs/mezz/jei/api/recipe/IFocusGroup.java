// Stand-in for JEI's IFocusGroup: what the viewer is looking up (passed through; the mod reads none).
package mezz.jei.api.recipe;

public interface IFocusGroup {}
