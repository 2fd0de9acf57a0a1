// Stand-in for ML Kit common's executor selector (shrunk name com.google.mlkit.common.sdkinternal.d,
// ExecutorSelector; not served): the component the ML Kit registrars build from the thread pool
// (SdkHelper) and hand to the detectors (sz ConfigUtils).
package com.google.mlkit.common.sdkinternal;

public class d {
    private final i threadPool;

    public d(i threadPool) {
        this.threadPool = threadPool;
    }
}
