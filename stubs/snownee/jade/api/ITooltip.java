// Stand-in for Jade's ITooltip: the lines of the look-at tooltip.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}
