// Stand-in for the k4l video trimmer library's background executor (life.knowledge4.videotrimmer,
// not served by a registry), under the short names the app uses: a(task) runs a task on a
// background thread; c_4 lists the tasks that have not finished (the app cancels them by hand).
package life.knowledge4.videotrimmer.utils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 {
    public static final ArrayList<a_3> c_4 = new ArrayList<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private a_2() {
    }

    /** A background task: a() does the work; b() ends it (it leaves c_4). */
    public abstract static class a_3 implements Runnable {
        public String id = "";
        public Future<?> c_4;
        /** Set once the task has ended (done or cancelled). */
        public final AtomicBoolean d = new AtomicBoolean();
        /** True while a() runs. */
        public boolean b;

        public abstract void a();

        @Override
        public final void run() {
            synchronized (a_2.class) {
                b = true;
            }
            try {
                a();
            } finally {
                if (!d.getAndSet(true)) {
                    b();
                }
            }
        }

        public final void b() {
            synchronized (a_2.class) {
                a_2.c_4.remove(this);
            }
        }
    }

    public static synchronized void a(a_3 task) {
        c_4.add(task);
        task.c_4 = EXECUTOR.submit(task);
    }
}
