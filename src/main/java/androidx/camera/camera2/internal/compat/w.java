/*
 * Wraps a CameraDevice in an implementation chosen once, by API level, in the constructor. It also
 * supplies b_2, a CameraDevice.StateCallback that re-posts each device state event through
 * ExecutorProxy onto its executor before the wrapped callback sees it.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;

import java.util.concurrent.Executor;

public final class w {
    public final d0 a;

    public static final class b_2 extends CameraDevice.StateCallback {
        public final Executor b;
        public final CameraDevice.StateCallback a;

        @Override
        public final void onClosed(@NonNull CameraDevice cameraDevice) {
            ExecutorProxy.executeOn(new x(0, this, cameraDevice), this.b);
        }

        @Override
        public final void onDisconnected(@NonNull CameraDevice cameraDevice) {
            ExecutorProxy.executeOn(new androidx.camera.camera2.internal.c0(1, this, cameraDevice), this.b);
        }

        @Override
        public final void onError(@NonNull CameraDevice cameraDevice, int errorCode) {
            ExecutorProxy.executeOn(new CodeReportRunnable(this, cameraDevice, errorCode), this.b);
        }

        @Override
        public final void onOpened(@NonNull CameraDevice cameraDevice) {
            // Task id 0 of y calls the wrapped callback's onOpened with this device, from the
            // executor.
            ExecutorProxy.executeOn(new y(0, this, cameraDevice), this.b);
        }

        /**
         * Every state event is posted to this executor, so the wrapped callback is only invoked
         * from tasks run there.
         */
        public b_2(@NonNull androidx.camera.core.impl.utils.executor.h executor, @NonNull CameraDevice.StateCallback callback) {
            this.b = executor;
            this.a = callback;
        }
    }

    public interface a_2 {
        void a(@NonNull androidx.camera.camera2.internal.compat.params.g config) throws f;
    }

    public w(@NonNull CameraDevice cameraDevice, @NonNull Handler handler) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Levels are tested from highest down, so exactly one branch assigns the final field. API
        // 26, for example, skips the first test and gets b0. Only the branches below 28 take the
        // handler, wrapped in d0.a_2.
        if (sdkInt >= 28) {
            this.a = new c0(cameraDevice);
        } else if (sdkInt >= 24) {
            this.a = new b0(cameraDevice, new d0.a_2(handler));
        } else if (sdkInt >= 23) {
            this.a = new a0(cameraDevice, new d0.a_2(handler));
        } else {
            this.a = new d0(cameraDevice, new d0.a_2(handler));
        }
    }
}
