// Stands in for Google datatransport's event store under its shrunk name (SQLiteEventStore, here
// `u`), which no registry serves: `a_2`, a step run over a query's rows, and `g`, which counts the
// events of a transport dropped for a reason. No database backs it: the counts are kept in memory.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.c;

import java.util.HashMap;
import java.util.Map;

public class u {

    /** A step run over something the store reads, such as a query's cursor. */
    public interface a_2<T, U> {
        U apply(T t);
    }

    /** Dropped events by transport name, then reason. */
    public final Map<String, Map<c.a_2, Long>> droppedEvents = new HashMap<>();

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
