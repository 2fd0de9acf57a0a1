// Stand-in for the maker's ZBar code scanner module (com.dalveren.scanner): the scanner view (layout_zbar_scanner's
// root). It runs the camera it is asked to; ZBar's decoder is native and not here, so no code is ever reported.
package com.dalveren.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalveren.scanner.camera.CameraController;

public class ZBarScannerView extends FrameLayout {
    public final FrameProcessor frameProcessor = new FrameProcessor();
    public final CameraController cameraController = new CameraController();
    /** 1 bar codes, 2 QR codes, 3 both. */
    private int codeType = 2;
    private ScannerCallbacks.ResultListener listener;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setListener(ScannerCallbacks.ResultListener listener) {
        this.listener = listener;
    }

    public ScannerCallbacks.ResultListener getListener() {
        return listener;
    }

    /** Opens the camera and starts taking frames. */
    public void start() {
        cameraController.openCamera();
        frameProcessor.active = cameraController.previewing;
    }

    /** Torch on (2) or off (0). */
    public void setFlash(int mode) {
        cameraController.setFlash(mode);
    }
}
