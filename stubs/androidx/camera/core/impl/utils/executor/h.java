// Stand-in for CameraX core's shrunk SequentialExecutor (core.impl.utils.executor.h; CameraX is
// served by no registry here): runs its tasks one at a time, in the order given, on the executor
// it wraps.
package androidx.camera.core.impl.utils.executor;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class h implements Executor {
    private final Executor delegate;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;

    public h(@NonNull Executor executor) {
        this.delegate = executor;
    }

    @Override
    public void execute(@NonNull Runnable task) {
        synchronized (queue) {
            queue.add(task);
            if (running) {
                return;
            }
            running = true;
        }
        delegate.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.poll();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            next.run();
        }
    }
}
