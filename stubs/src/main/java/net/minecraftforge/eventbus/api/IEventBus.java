// Stand-in for Forge's event bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Listens at NORMAL priority to the event type the consumer takes. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
                                       Consumer<T> consumer);

    /** Hands the event to each listener of its type, in priority order. */
    void post(Event event);
}
