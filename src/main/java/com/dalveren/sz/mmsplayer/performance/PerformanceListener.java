/*
 * Callback contract for page entry, LCP readiness and page exit events.
 */
package com.dalveren.sz.mmsplayer.performance;

public interface PerformanceListener {
    void onPageEnter();
    void onLcpReady();
    void onPageExit();
}
