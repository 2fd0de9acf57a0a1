/*
 * Keeps the spans of one trace session in lists keyed by span name. Tracer adds spans here on
 * begin and closes them through endSpan on end. Both mutating methods are synchronized on the
 * session, and the per-name lists are plain ArrayLists guarded by that lock. A name's key is
 * removed once its last span is dropped, so an empty map means the session holds no spans.
 */
package com.dalveren.monitor.trace;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class TraceSession {
    public String name;
    public ConcurrentHashMap<String, ArrayList<TraceSpan>> spansByName;

    public TraceSession(String name) {
        spansByName = new ConcurrentHashMap<>();
        this.name = name;
    }

    public final synchronized void addSpan(TraceSpan span) {
        if (spansByName == null) {
            spansByName = new ConcurrentHashMap<>();
        }
        // The first span of a name creates its list. Later spans with the same name append to it
        // in start order, which is the order endSpan relies on.
        if (!spansByName.containsKey(span.name)) {
            spansByName.put(span.name, new ArrayList<TraceSpan>());
        }
        spansByName.get(span.name).add(span);
    }

    public final synchronized void endSpan(long tid, long endTime, String name) {
        if (spansByName.containsKey(name)) {
            int lastSameSpan = -1;
            // The list is scanned newest first, so the latest span of this name that is still open
            // on the calling thread is the one closed; an endTime of 0 marks an open span. For
            // example, a start of 100 and an end of 115 give a duration of 15, so the span is
            // removed, while an end of 130 keeps it. A name that was never begun, or has no open
            // span on this thread, changes nothing.
            for (int i = spansByName.get(name).size() - 1 ; i >= 0 ; i--) {
                if (spansByName.get(name).get(i).threadId == tid && spansByName.get(name).get(i).endTime == 0) {
                    spansByName.get(name).get(i).endTime = endTime;
                    spansByName.get(name).get(i).duration = spansByName.get(name).get(i).endTime - spansByName.get(name).get(i).startTime;
                    // spans shorter than 20 ms are dropped
                    if(spansByName.get(name).get(i).duration < 20) {
                        lastSameSpan = i;
                    }
                    break;
                }
            }
            if (lastSameSpan != -1) {
                spansByName.get(name).remove(lastSameSpan);
                if (spansByName.get(name).size() == 0) {
                    spansByName.remove(name);
                }
            }
        }
    }
}
