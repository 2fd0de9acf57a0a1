package com.dalveren.app.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixtefen.android.appkit.logging.AppLogger;

import java.util.Collections;

/**
 * The live picture of MakePhotoActivity's open camera. A tap focuses on the tapped area
 * (FocusRunnable); width and height are the preview's size once laid out.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public final Camera camera;
    public int width;
    public int height;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.width = width;
        this.height = height;
        if (holder.getSurface() == null) {
            return;
        }
        // The preview is restarted on the changed surface.
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // MakePhotoActivity releases the camera.
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && width > 0 && height > 0) {
            // Camera areas run from -1000 to 1000 on both axes; the tapped point gets a 200-wide square.
            int x = (int) (event.getX() * 2000 / width) - 1000;
            int y = (int) (event.getY() * 2000 / height) - 1000;
            int left = Math.max(-1000, Math.min(800, x - 100));
            int top = Math.max(-1000, Math.min(800, y - 100));
            post(new FocusRunnable(this, new Rect(left, top, left + 200, top + 200)));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Focuses on the area (in camera coordinates) where the camera can focus on an area. */
    public void focusOn(Rect area) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        camera.autoFocus(null);
    }
}
