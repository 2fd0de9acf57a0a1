/*
 * Static entry points that time named spans. begin opens a span in the session stored under
 * sessionKey, and end closes the calling thread's latest open span of that name. Sessions live in
 * a shared concurrent map and are removed once they hold no spans. A call does nothing when
 * isIgnored rejects the category.
 */
package com.dalveren.monitor.trace;

import android.os.SystemClock;

import androidx.appcompat.e;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class Tracer {
    public static boolean enabled = true;

    public static ConcurrentHashMap<String, TraceSession> sessions = new ConcurrentHashMap<>();

    public static void begin(@NotNull String name, String sessionKey, String category) {
        try {
            if (isIgnored(category)) {
                return;
            }
            // putIfAbsent keeps an existing session, so its name stays the first category given
            // for this key.
            sessions.putIfAbsent(sessionKey, new TraceSession(category));
            TraceSpan span = new TraceSpan(name);
            // begin and end both use uptimeMillis, so durations are measured on one clock.
            span.startTime = SystemClock.uptimeMillis();
            sessions.get(sessionKey).addSpan(span);
        } catch (Exception ignore) {
        }
    }

    public static void end(@NotNull String name, String sessionKey, String category) {
        if (isIgnored(category)) {
            return;
        }
        try {
            if (sessions.containsKey(sessionKey)) {
                sessions.get(sessionKey).endSpan(Thread.currentThread().getId(), SystemClock.uptimeMillis(), name);
            }
            if (sessions.get(sessionKey).spansByName.size() == 0) {
                sessions.remove(sessionKey);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * A category is traced only when tracing is enabled, the category is one of the six listed
     * names and its paired flag is true. Any other category, including null, is ignored.
     */
    public static boolean isIgnored(String category) {
        if (enabled == false) {
            return true;
        }
        if ("provider".equals(category) && e.f_3 == true) {
            return false;
        }
        if ("service".equals(category) && e.g_3 == true) {
            return false;
        }
        if ("broadcast".equals(category) && e.h_3 == true) {
            return false;
        }
        if ("lifecycle".equals(category) && e.k == true) {
            return false;
        }
        if ("message".equals(category) && e.i == true) {
            return false;
        }
        if ("runnable".equals(category) && e.j == true) {
            return false;
        }
        return true;
    }
}
