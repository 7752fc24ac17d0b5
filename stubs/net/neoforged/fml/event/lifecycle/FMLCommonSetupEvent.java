// Stand-in for FML's FMLCommonSetupEvent: fired on the mod bus after registration, both dists.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {}
