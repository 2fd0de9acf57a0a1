// Stand-in for Play Core's split-install component (shrunk name com.google.android.play.core.splitinstall.b0):
// its field a hands out the one split-install manager (zza()). No Play Store runs here, so the
// manager is a local one: every module the app ships is installed, an install request completes at
// once (status INSTALLED) and is reported to the listeners, nothing is downloaded.
package com.google.android.play.core.splitinstall;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class b0 {
    /** Play Core's status of an installed session. */
    public static final int STATUS_INSTALLED = 5;

    public final Holder a;

    public b0(h context) {
        this.a = new Holder(new LocalManager());
    }

    public static final class Holder {
        private final b_2 manager;

        Holder(b_2 manager) {
            this.manager = manager;
        }

        public Object zza() {
            return manager;
        }
    }

    static final class LocalManager implements b_2 {
        private final Set<String> installed = Collections.synchronizedSet(new LinkedHashSet<>());
        private final Map<Integer, d> sessions = new ConcurrentHashMap<>();
        private final List<e> listeners = new CopyOnWriteArrayList<>();
        private final AtomicInteger nextSessionId = new AtomicInteger(1);

        @Override
        public Task<Void> a(int sessionId) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setResult(null);
            return source.getTask();
        }

        @Override
        public Task<Void> b(List<String> moduleNames) {
            installed.removeAll(moduleNames);
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setResult(null);
            return source.getTask();
        }

        @Override
        public Task<d> c(int sessionId) {
            TaskCompletionSource<d> source = new TaskCompletionSource<>();
            d state = sessions.get(sessionId);
            if (state != null) {
                source.setResult(state);
            } else {
                source.setException(new IllegalArgumentException("no session " + sessionId));
            }
            return source.getTask();
        }

        @Override
        public Set<String> d() {
            synchronized (installed) {
                return new LinkedHashSet<>(installed);
            }
        }

        @Override
        public Task<Integer> e(c request) {
            int sessionId = nextSessionId.getAndIncrement();
            installed.addAll(request.a);
            d state = new d(sessionId, STATUS_INSTALLED, 0, 0L, 0L, new ArrayList<>(request.a), null);
            sessions.put(sessionId, state);
            TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
            source.setResult(sessionId);
            for (e listener : listeners) {
                listener.a(state);
            }
            return source.getTask();
        }

        @Override
        public boolean f(d sessionState, Activity activity) {
            // Nothing waits for a confirmation here: sessions install at once.
            return false;
        }

        @Override
        public void g(e listener) {
            listeners.add(listener);
        }
    }
}
