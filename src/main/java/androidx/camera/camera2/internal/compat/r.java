package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.j1;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class r extends s {
    public r(@NonNull CameraCaptureSession session) {
        super(session, null);
    }

    @Override
    public final int a(@NonNull ArrayList list, @NonNull Executor executor, @NonNull j1 callback) throws CameraAccessException {
        return this.a.captureBurstRequests(list, executor, callback);
    }

    @Override
    public final int b(@NonNull CaptureRequest request, @NonNull Executor executor, @NonNull CameraCaptureSession.CaptureCallback callback) throws CameraAccessException {
        return this.a.setSingleRepeatingRequest(request, executor, callback);
    }
}
