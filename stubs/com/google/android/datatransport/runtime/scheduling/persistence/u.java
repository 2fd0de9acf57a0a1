// Stands in for Google datatransport's SQLite event store under its shrunk name (SQLiteEventStore,
// here `u`), which no registry serves: a_2 is its step run over a database or cursor, f the name of
// the encoding it stores events in, q(cursor, fn) runs fn over the cursor and closes it, and g
// counts the events of a transport dropped for a reason (kept in memory: no database backs it).
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.c;

import java.util.HashMap;
import java.util.Map;

public class u {
    public static final String f = "proto";

    public interface a_2<T, U> {
        U apply(T t);
    }

    /** Dropped events by transport name, then reason. */
    public final Map<String, Map<c.a_2, Long>> droppedEvents = new HashMap<>();

    public static <T> T q(Cursor cursor, a_2<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Counts `count` more events of the transport as dropped for the reason. */
    public synchronized void g(int count, c.a_2 reason, String transportName) {
        Map<c.a_2, Long> byReason = droppedEvents.get(transportName);
        if (byReason == null) {
            byReason = new HashMap<>();
            droppedEvents.put(transportName, byReason);
        }
        Long current = byReason.get(reason);
        byReason.put(reason, (current == null ? 0L : current) + count);
    }
}
