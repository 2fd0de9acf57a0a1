// Stand-in for ML Kit face detection's internal detector factory (shrunk name
// com.google.mlkit.vision.face.internal.c; not served): built by the face registrar (sz
// ConfigUtils.create) from the task component and the executor selector, which it keeps.
package com.google.mlkit.vision.face.internal;

public class c {
    private final d task;
    private final com.google.mlkit.common.sdkinternal.d executorSelector;

    public c(d task, com.google.mlkit.common.sdkinternal.d executorSelector) {
        this.task = task;
        this.executorSelector = executorSelector;
    }
}
