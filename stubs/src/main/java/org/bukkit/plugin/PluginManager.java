/*
 * Stand-in for the Paper API: registers listeners' @EventHandler methods and hands each event to
 * every handler whose parameter type accepts it, LOWEST to MONITOR, skipping ignoreCancelled
 * handlers once the event is cancelled.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler spec) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler spec = m.getAnnotation(EventHandler.class);
            if (spec == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(listener, m, spec));
        }
        handlers.sort(Comparator.comparing(h -> h.spec.priority()));
    }

    /** Returns whether the event went through uncancelled. A handler's failure is logged and the rest still run. */
    public boolean callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event) || (h.spec.ignoreCancelled() && event.isCancelled())) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                Bukkit.getServer().print("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to " + h.listener.getClass().getSimpleName() + ": " + cause);
                cause.printStackTrace(Bukkit.getServer().out());
            }
        }
        return !event.isCancelled();
    }
}
