// Stand-in for FML's FMLClientSetupEvent: fired on the mod bus when booting as a client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    /** Work to run on the main thread: run now (one thread here). */
    public void enqueueWork(Runnable work) { work.run(); }
}
