// Stand-in for CameraX core's shrunk executor helpers (core.impl.utils.executor.CameraXExecutors,
// shrunk to a_2; CameraX is served by no registry here): a() is the direct executor, which runs each
// task at once on the calling thread.
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

public final class a_2 {
    private static final Executor DIRECT = Runnable::run;

    private a_2() {
    }

    public static Executor a() {
        return DIRECT;
    }
}
