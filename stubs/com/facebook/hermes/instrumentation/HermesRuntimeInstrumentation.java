// Stand-in for Hermes' com.facebook.hermes.instrumentation.HermesRuntimeInstrumentation: heap figures and GC of a Hermes
// runtime. There is no Hermes runtime on the JVM (the runtime pointer is 0): the heap holds nothing and there is nothing to collect.
package com.facebook.hermes.instrumentation;

import java.util.HashMap;

public class HermesRuntimeInstrumentation {
    public static HashMap<String, Long> getHeapInfo(long runtime, boolean includeExpensive) {
        HashMap<String, Long> heapInfo = new HashMap<>();
        if (runtime == 0) {
            return heapInfo;
        }
        throw new IllegalStateException("No Hermes runtime can run here");
    }

    public static void forceHermesGC(long runtime) {
        if (runtime != 0) {
            throw new IllegalStateException("No Hermes runtime can run here");
        }
    }
}
