// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/** The loaded plugins, and the @EventHandler methods that events go to. */
public class PluginManager {
    private record Handler(EventPriority priority, Listener listener, Method method) {}

    public final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h != null && m.getParameterCount() == 1) handlers.add(new Handler(h.priority(), listener, m));
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Every handler whose parameter type the event is an instance of, LOWEST to MONITOR, cancelled or not. */
    public void callEvent(Event event) {
        for (Handler h : List.copyOf(handlers)) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Bukkit.getServer().fail("Could not pass " + event.getClass().getSimpleName(), e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
