// Stand-in for Glide's EngineJob internals under the name the app's patched Glide gives them (m): e is a job's
// callbacks and their executors (EngineJob.ResourceCallbacksAndExecutors), d one callback with its executor
// (EngineJob.ResourceCallbackAndExecutor), equal when their callbacks are, as in Glide. Served Glide keeps both
// package-private and hands them to no monitor.
package com.bumptech.glide.load.engine;

import com.bumptech.glide.request.ResourceCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class m {

    private m() {
    }

    public static final class e implements Iterable<d> {
        public final List<d> a;

        public e() {
            this(new ArrayList<>(2));
        }

        public e(List<d> a) {
            this.a = a;
        }

        @Override
        public Iterator<d> iterator() {
            return a.iterator();
        }
    }

    public static final class d {
        public final ResourceCallback a;
        public final Executor b;

        public d(ResourceCallback a, Executor b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof d) {
                return a.equals(((d) o).a);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }
    }
}
