/*
 * Keeps one shared list of subscriber objects behind a lazily created singleton and hands each
 * post to them by reflection. post wraps its arguments in an EventBean. When called on the main
 * thread it delivers at once; otherwise it queues delivery on a Handler bound to the main looper.
 * Delivery walks a copy of the list, so a callback may register or unregister objects without
 * disturbing the loop.
 */
package com.zenbefen.android.library;

import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.library.bean.EventBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app event bus. Every post reaches each registered object's onEventMainThread(EventBean)
 * on the main thread, whatever its sign. Registering twice or unregistering an unknown object
 * does nothing.
 */
public class EventUtil {
    private static EventUtil instance;
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String sign, String action, Object object) {
        final EventBean event = new EventBean(sign, action, object);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    /** Nothing is kept for late subscribers, so there is nothing to remove. */
    public void removeAllSticky() {
    }

    private void deliver(EventBean event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // Each target is checked again against the live list, so an object unregistered by an
            // earlier callback in the same delivery is skipped.
            synchronized (this) {
                if (!subscribers.contains(target)) {
                    continue;
                }
            }
            try {
                Method method = target.getClass().getMethod("onEventMainThread", EventBean.class);
                method.invoke(target, event);
            } catch (NoSuchMethodException e) {
                // the subscriber takes no events
            } catch (Exception e) {
                // A callback's own exception arrives wrapped in InvocationTargetException, so the
                // cause is rethrown instead; any such failure stops delivery to the remaining
                // targets.
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
