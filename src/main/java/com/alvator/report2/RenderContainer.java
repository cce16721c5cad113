package com.alvator.report2;

import com.alvator.arch.Elixir;

import java.util.HashMap;
import java.util.Map;

/**
 * The services of the render running on the current thread, such as its data cache manager.
 * A service the render does not hold is the program's, from {@link Elixir}.
 */
public final class RenderContainer {
    /**
     * @return the render's service of the class, else the program's, else <code>null</code>
     */
    public static <T> T get(Class<T> cls) {
        Object service = s_Services.get().get(cls);
        return service != null ? cls.cast(service) : Elixir.get(cls);
    }

    /**
     * Gives the current thread's render a service; <code>null</code> removes it.
     */
    public static <T> void register(Class<T> cls, T service) {
        if (service == null)
            s_Services.get().remove(cls);
        else
            s_Services.get().put(cls, service);
    }

    /**
     * Drops the services of the current thread's render, when it ends.
     */
    public static void clear() {
        s_Services.remove();
    }

    private RenderContainer() {
    }

    private static final ThreadLocal<Map<Class<?>,Object>> s_Services = new ThreadLocal<Map<Class<?>,Object>>() {
        protected Map<Class<?>,Object> initialValue() {
            return new HashMap<Class<?>,Object>();
        }
    };
}
