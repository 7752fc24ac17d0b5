package com.dalravo.hollowmancy.block;

/**
 * Marks a block that draws its mana from the network through {@link ManaNetwork}; conduits join it.
 */
public interface ManaPowered {
}
