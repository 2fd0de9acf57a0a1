// Stand-in for Google datatransport's shrunk scheduling step (runtime.scheduling.a_2; not served): the
// critical section that stores a decorated event for its context in the scheduler.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.h;
import com.google.android.datatransport.runtime.s;

public class a_2 implements Runnable {
    private final b_2 scheduler;
    private final s context;
    private final h event;

    public a_2(b_2 scheduler, s context, h event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    @Override
    public void run() {
        scheduler.persist(context, event);
    }
}
