// Stand-in for the Paper API (stubs/, see README): the registered listeners, and events fired at
// each @EventHandler method whose parameter accepts them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public List<Listener> getListeners() {
        return List.copyOf(listeners);
    }

    public void callEvent(Event event) {
        for (Listener listener : getListeners()) {
            // Public methods only, in no set order; Paper also calls non-public handlers by
            // priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // Paper logs a handler's exception and carries on; here it ends the
                        // dispatch.
                        throw new RuntimeException("Could not pass " + event.getClass().getSimpleName()
                                + " to " + listener.getClass().getName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
