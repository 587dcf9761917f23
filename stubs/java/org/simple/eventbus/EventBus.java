// Stand-in for AndroidEventBus (org.simple.eventbus) EventBus, written from the app's callers.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Tag-based event bus. A post reaches every registered {@link Subscriber} method whose tag is
 * equal and whose single parameter accepts the payload. Methods always run on the main thread:
 * directly when posted from it, otherwise through a main-looper Handler.
 */
public class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static EventBus sDefault;

    /** Registered objects with their subscriber methods, in registration order. */
    private final List<Registration> registrations = new ArrayList<>();
    private Handler mainHandler;

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }

    /** Adds every {@link Subscriber} method of the object's class and its superclasses. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (registrations) {
            if (indexOf(subscriber) < 0) {
                registrations.add(new Registration(subscriber, methods));
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (registrations) {
            int i = indexOf(subscriber);
            if (i >= 0) {
                registrations.remove(i);
            }
        }
    }

    /** Posts the event to the subscribers of the tag. */
    public void post(final Object event, final String tag) {
        final List<Object> targets = new ArrayList<>();
        final List<Method> methods = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                for (Method m : r.methods) {
                    if (m.getAnnotation(Subscriber.class).tag().equals(tag)
                            && accepts(m.getParameterTypes()[0], event)) {
                        targets.add(r.subscriber);
                        methods.add(m);
                    }
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, methods, event, false);
        } else {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, methods, event, true);
                }
            });
        }
    }

    private void deliver(List<Object> targets, List<Method> methods, Object event, boolean later) {
        for (int i = 0; i < targets.size(); i++) {
            Object target = targets.get(i);
            // A subscriber unregistered between the post and a later delivery gets nothing.
            if (later) {
                synchronized (registrations) {
                    if (indexOf(target) < 0) {
                        continue;
                    }
                }
            }
            try {
                methods.get(i).invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < registrations.size(); i++) {
            if (registrations.get(i).subscriber == subscriber) {
                return i;
            }
        }
        return -1;
    }

    /** True when a parameter of this type can take the payload; primitives take their box. */
    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        return box(type).isInstance(event);
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static class Registration {
        final Object subscriber;
        final List<Method> methods;

        Registration(Object subscriber, List<Method> methods) {
            this.subscriber = subscriber;
            this.methods = methods;
        }
    }
}
