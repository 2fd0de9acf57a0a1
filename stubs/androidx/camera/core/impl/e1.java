// Stand-in for CameraX core's shrunk LiveDataObservable (core.impl.e1; CameraX is served by no
// registry here): a_5 holds the latest result (b_2: a value a_5 or an error b); an observer wrapper
// (a_2) is attached to it with observeForever and hands each result, while its flag a is set, to
// its observer b on its executor c.
package androidx.camera.core.impl;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class e1 {
    public static final class b_2 {
        @Nullable
        public final Object a_5;
        @Nullable
        public final Throwable b;

        public b_2(@Nullable Object value, @Nullable Throwable error) {
            this.a_5 = value;
            this.b = error;
        }
    }

    public static final class a_2 implements Observer<b_2> {
        public final AtomicBoolean a = new AtomicBoolean(true);
        public final Object b;
        public final Executor c;

        public a_2(Executor executor, Object observer) {
            this.c = executor;
            this.b = observer;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onChanged(b_2 result) {
            if (a.get() && b instanceof Observer) {
                c.execute(() -> {
                    if (a.get()) {
                        ((Observer<b_2>) b).onChanged(result);
                    }
                });
            }
        }
    }

    public final MutableLiveData<b_2> a_5 = new MutableLiveData<>();
}
