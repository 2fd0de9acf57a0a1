/*
 * Task that focuses the camera preview on a given area and then posts a CAMERA_FOCUS event on the
 * UI bus carrying the preview's center point.
 */
package com.dalveren.app.camera;

import android.graphics.Rect;
import android.os.Looper;
import android.util.Pair;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.monitor.trace.Tracer;

public final class FocusRunnable implements Runnable {
    public final CameraPreview preview;
    public final Rect focusArea;

    public FocusRunnable(CameraPreview cameraPreview, Rect rect) {
        this.preview = cameraPreview;
        this.focusArea = rect;
    }

    @Override
    public final void run() {
        boolean onMainThread = true;
        if (Looper.getMainLooper() != Looper.myLooper()) {
            onMainThread = false;
        }
        // Tracing wraps the run only on the main thread; a run on any other thread is not traced.
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/app/camera/CameraPreview$1", "runnable");
        }
        try {
            this.preview.focusOn(this.focusArea);
            // The event holds the preview center, not the focus area; for example, a 1080 by 1920
            // preview posts (540, 960).
            EventBus.post("CAMERA_FOCUS", new BusEvent(new Pair(Integer.valueOf(this.preview.width / 2), Integer.valueOf(this.preview.height / 2))), EventBus.BusType.UI_BUS);
        } catch (RuntimeException e) {
            AppLogger.logException(e);
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/app/camera/CameraPreview$1", "runnable");
        }
    }
}
