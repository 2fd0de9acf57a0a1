// Stand-in for Google datatransport's shrunk DefaultScheduler (runtime.scheduling.b_2; not served): the
// backends by name (c), the guard its event store is changed under (e) and its logger (f). There is no
// uploader here: a scheduled event is kept in events.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.backends.m;
import com.google.android.datatransport.runtime.h;
import com.google.android.datatransport.runtime.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class b_2 {
    public static final Logger f = Logger.getLogger("DefaultScheduler");

    /** Runs a change of the event store as one critical section. */
    public interface Guard {
        void a(Runnable section);
    }

    public final Map<String, m> c;
    public final Guard e = section -> {
        synchronized (b_2.this) {
            section.run();
        }
    };

    /** The scheduled events, each with the context it goes to. */
    public final List<Object[]> events = new ArrayList<>();

    public b_2(Map<String, m> backends) {
        this.c = backends;
    }

    /** Keeps a decorated event for its context. */
    void persist(s context, h event) {
        events.add(new Object[] {context, event});
    }
}
