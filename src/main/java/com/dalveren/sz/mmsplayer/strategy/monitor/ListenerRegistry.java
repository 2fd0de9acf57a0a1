/*
 * Keeps task listeners, each with an optional task id filter, in a copy-on-write list and delivers
 * events to them synchronously on the calling thread. Iteration runs over a snapshot, so listeners
 * can be added or removed during a dispatch.
 */
package com.dalveren.sz.mmsplayer.strategy.monitor;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry<T> {
    public final CopyOnWriteArrayList<ListenerEntry<T>> listeners = new CopyOnWriteArrayList<>();
    public interface EventCallback<T> {
        void dispatch(T listener);
    }

    /**
     * Compares by reference and removes every entry for that listener; the removed flag makes a
     * dispatch still iterating an older snapshot skip it.
     */
    public void removeListener(T listener) {
        for (ListenerEntry<T> entry : listeners) {
            if (entry.listener == listener) {
                entry.removed = true;
                listeners.remove(entry);
            }
        }
    }

    /**
     * An entry with a null taskId gets every event. Otherwise it gets the event only when
     * currentTaskId is non-null and equal ignoring case, so "Ab" matches "ab"; a null
     * currentTaskId reaches only unfiltered entries.
     */
    public void dispatchEvent(EventCallback<T> callback,String currentTaskId) {
        listeners.size();
        for (ListenerEntry<T> entry : listeners) {
            boolean match;
            if (entry.taskId == null) {
                match = false;
            } else if (currentTaskId == null) {
                match = true;
            } else {
                match = !currentTaskId.equalsIgnoreCase(entry.taskId);
            }
            if (match)
                continue;
            if (entry.removed) {
                continue;
            }
            callback.dispatch(entry.listener);
        }
    }

    public static final class ListenerEntry<T> {
        public final T listener;
        public final String taskId;

        public boolean removed;

        public ListenerEntry(Handler callbackHandler, T listener, String taskId) {
            this.listener = listener;
            this.taskId = taskId;
        }
    }
}
