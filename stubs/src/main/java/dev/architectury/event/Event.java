// Stand-in for Architectury's Event: registered listeners, called in turn by the invoker. The
// invoker answers what the last listener answered.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    private Event(Class<T> type) {
        this.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object result = null;
            // Every listener runs whatever earlier ones answered, unlike Architectury's result
            // events, which stop at the first interrupting answer.
            for (T listener : List.copyOf(this.listeners)) {
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            return result;
        }));
    }

    public static <T> Event<T> of(Class<T> type) {
        return new Event<>(type);
    }

    public void register(T listener) {
        this.listeners.add(listener);
    }

    public T invoker() {
        return this.invoker;
    }

    public void clearListeners() {
        this.listeners.clear();
    }
}
