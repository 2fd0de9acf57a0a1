/*
 * Process-wide listener holder, created when the nested holder class is first used.
 */
package com.dalveren.sz.mmsplayer.performance;

import java.util.concurrent.CopyOnWriteArrayList;

public final class PerformanceListenerHub {

    public static final class SingletonHolder {
        public static final PerformanceListenerHub INSTANCE = new PerformanceListenerHub();
    }

    /**
     * Iteration works on a snapshot, so play() can walk it while other threads add or remove
     * listeners.
     */
    public final CopyOnWriteArrayList<PerformanceListener> listeners = new CopyOnWriteArrayList<>();

}
