/*
 * Camera scanner page that sends the first matching code back to its activity and then finishes
 * that activity. It also starts and stops the ZBarScannerView in step with the page lifecycle. It
 * must be built with a context that is a Supplier whose get() returns a ScannerInjector, as
 * ScannerActivity is. zBarScannerView is not set here, so a subclass must bind it before
 * onScanResult, onResume2, onPause2 or onDestroy runs, because each of these dereferences it.
 */
package com.dalveren.app.ui.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.app.ui.base.PageLifecycle;
import com.dalveren.app.util.Supplier;
import com.dalveren.scanner.ScannerCallbacks;
import com.dalveren.scanner.ZBarScannerView;
import com.dalveren.scanner.camera.CameraController;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Scanner page that hands the scanned code back to its activity as the "result" extra.
 */
public class ScannerView2 extends FrameLayout
        implements PageLifecycle, ScannerCallbacks.ResultListener {

    /**
     * Set by injectView during construction, and it receives the result before it is finished.
     */
    public Activity activity;
    public ZBarScannerView zBarScannerView;

    public ScannerView2(Context context) {
        super(context);
        ((ScannerInjector) ((Supplier) context).get()).injectView(this);
    }

    @Override
    public final void onScanResult(@NonNull List<String> conventionalFormatList, @NonNull List<String> codeFormatList) {
        Intent intent = new Intent();
        // Code type 1 takes codeFormatList and type 2 takes conventionalFormatList. Type 3 takes
        // conventionalFormatList unless it is empty, in which case it falls back to
        // codeFormatList. Any other type yields no list. For example, type 3 with conventional []
        // and code ["ABC"] returns "ABC".
        int codeType = zBarScannerView.getCodeType();
        String result = null;
        List<String> list = conventionalFormatList;
        if (codeType != 1) {
            if (codeType != 2) {
                if (codeType != 3) {
                    list = null;
                } else if (list.isEmpty()) {
                    list = codeFormatList;
                }
            }
        } else {
            list = codeFormatList;
        }
        if (list != null) {
            result = CollectionsKt.firstOrNull(list);
        }
        // The extra is always present. It is empty when no list applies or firstOrNull returns null.
        intent.putExtra("result", result == null ? "" : result);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onResume2() {
        zBarScannerView.start();
    }

    @Override
    public final void onPause2() {
        // Stop scanning, end the preview and release the camera
        ZBarScannerView scannerView = this.zBarScannerView;
        scannerView.frameProcessor.active = false;
        CameraController cameraManager = scannerView.cameraController;
        Camera camera = cameraManager.camera;
        if (camera != null) {
            camera.stopPreview();
            // Clearing the preview callback after stopPreview keeps further frames from reaching
            // the callback.
            cameraManager.camera.setPreviewCallback(null);
        }
        cameraManager.previewing = false;
        // Called even when camera was null, so any other state held by the controller is released
        // as well.
        cameraManager.releaseCamera();
    }

    /**
     * Repeats onPause2's stop sequence, and the null check skips the preview calls when there is
     * no camera.
     */
    @Override
    public final void onDestroy() {
        ZBarScannerView scannerView = this.zBarScannerView;
        scannerView.frameProcessor.active = false;
        CameraController cameraManager = scannerView.cameraController;
        Camera camera = cameraManager.camera;
        if (camera != null) {
            camera.stopPreview();
            cameraManager.camera.setPreviewCallback(null);
        }
        cameraManager.previewing = false;
        cameraManager.releaseCamera();
    }
}
