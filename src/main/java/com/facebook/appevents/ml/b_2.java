package com.facebook.appevents.ml;

import com.dalveren.app.ui.home.handler.ReactTraceLog;

/**
 * A small switch runnable. Kind 2: posted by ReactInstanceManagerFactory on the UI thread when the
 * first React instance manager of the process is built and tracing is on; notes that in the React
 * trace log.
 */
public final class b_2 implements Runnable {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ReactTraceLog.INSTANCE.getTraceBuffer().append("RIM=created;");
                break;
            default:
                break;
        }
    }
}
