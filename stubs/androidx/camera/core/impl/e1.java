// Stand-in for CameraX core's shrunk LiveDataObservable (core.impl.e1; CameraX is served by no
// registry here): a value or error (b_2) held in live data (a_5); observers are wrapped (a_2) with
// an active flag and the observer they stand for. No camera state changes here, so a wrapper
// does nothing when told of a result.
package androidx.camera.core.impl;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class e1 {
    public final MutableLiveData<b_2> a_5 = new MutableLiveData<>();

    /** An observer's wrapper: active until removed (a), and the observer it stands for (b). */
    public static final class a_2 implements Observer<b_2> {
        public final AtomicBoolean a = new AtomicBoolean(true);
        public final Object b;

        public a_2(Object observer) {
            this.b = observer;
        }

        @Override
        public void onChanged(b_2 result) {
        }
    }

    /** A value (a_5) or the error that took its place (b). */
    public static final class b_2 {
        public final Object a_5;
        public final Throwable b;

        public b_2(Object value, Throwable error) {
            this.a_5 = value;
            this.b = error;
        }
    }
}
