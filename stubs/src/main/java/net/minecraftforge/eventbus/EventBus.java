// Stand-in for Forge's event bus: each posted event goes to the listeners of its type, in priority order.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> consumer) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // The event type is the consumer's type argument, read from the lambda as Forge does.
        Class<T> type = (Class<T>) TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        addListener(EventPriority.NORMAL, false, type, consumer);
    }

    /** No stand-in event can be cancelled, so receiveCancelled changes nothing here. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled,
                                              Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(priority, eventType, (Consumer<Event>) consumer));
        // A stable sort, so listeners of one priority keep the order they were added in.
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public void post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (l.type.isInstance(event)) l.consumer.accept(event);
        }
    }
}
