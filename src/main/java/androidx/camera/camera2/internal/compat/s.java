/*
 * Submits burst and repeating capture requests to a camera2 capture session. Each caller callback
 * is wrapped together with its executor in a g.b_2. The Handler kept in the nested a_2 holder is
 * passed to the session as the camera2 handler argument.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.j1;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class s implements g.a_2 {
    public final CameraCaptureSession a;
    public final Object b;

    public static final class a_2 {
        public final Handler a;

        public a_2(@NonNull Handler handler) {
            this.a = handler;
        }
    }

    @Override
    public int a(@NonNull ArrayList list, @NonNull Executor executor, @NonNull j1 callback) throws CameraAccessException {
        // Field b must hold an a_2 here. Subclass r passes null for it but overrides both submit
        // methods, so it never reaches this cast.
        return this.a.captureBurst(list, new g.b_2(executor, callback), ((a_2) this.b).a);
    }

    @Override
    public int b(@NonNull CaptureRequest request, @NonNull Executor executor, @NonNull CameraCaptureSession.CaptureCallback callback) throws CameraAccessException {
        return this.a.setRepeatingRequest(request, new g.b_2(executor, callback), ((a_2) this.b).a);
    }

    /**
     * A null session throws NullPointerException before any field is assigned. A null params value
     * is only workable in a subclass that overrides both handler-based methods.
     */
    public s(@NonNull CameraCaptureSession session, a_2 params) {
        if (session != null) {
            this.a = session;
            this.b = params;
            return;
        }
        throw new NullPointerException();
    }
}
