/*
 * Wraps a barcode scanner view in a React Native frame layout. It sends the first non-empty decode
 * to JavaScript as a ScanCompleteEvent, and it stops or restarts the camera as the host activity
 * pauses, resumes or is destroyed. Props arrive through setters that map React code types onto
 * scanner types and switch the torch. requestLayout posts a runnable that measures and lays the
 * view out again at its current bounds. onHostResume starts scanning only while scanRequested is
 * true and scanning is false.
 */
package com.dalveren.app.react.view.qrview;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.dalveren.app.react.view.qrview.event.ScanCompleteEvent;
import com.dalveren.app.react.view.qrview.event.ScanPausedEvent;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.scanner.ScannerCallbacks;
import com.dalveren.scanner.ZBarScannerView;
import com.dalveren.scanner.camera.CameraController;

import java.util.List;

/**
 * The flags below keep start, stop and destroy handling from running more
 * often than once per state change.
 */
public final class QRView extends FrameLayout implements ScannerCallbacks.ResultListener,
    LifecycleEventListener {

  public final ThemedReactContext reactContext;
  public final EventDispatcher eventDispatcher;
  public ZBarScannerView scannerView;
  public boolean scanRequested = false;
  /**
   * Set true in the constructor and cleared by onScanResult after one dispatch; nothing in this
   * class sets it true again.
   */
  public boolean scanResultPending;
  public boolean scanning = false;
  public boolean destroyed = false;

  /**
   * A single instance, so each requestLayout posts the same runnable object.
   */
  public final Runnable relayoutRunnable = new RelayoutRunnable();

  public QRView(Activity activity, ThemedReactContext context) {
    super(activity);
    this.reactContext = context;

    // Inflated without attaching, then added below with -1 (MATCH_PARENT) for both width and
    // height, so it fills this layout.
    scannerView = (ZBarScannerView) LayoutInflater.from(activity).inflate(R.layout.layout_zbar_scanner, this, false);
    scannerView.setCodeType(2);
    scannerView.setListener(this);

    addView(scannerView, new LayoutParams(-1, -1));

    // Events are dispatched through the UIManagerModule's dispatcher and addressed by this view's
    // id.
    eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
    scanResultPending = true; // We are interested in only one result :D
  }

  /**
   * When the native view re-layouts, the layout is measured and laid out again
   * with the current bounds so that `requestLayout` takes effect.
   */
  private final class RelayoutRunnable implements Runnable {
    @Override
    public void run() {
      // Tracing is only begun and ended on the main thread, and each begin is paired with an end.
      boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
      if (onMainThread) {
        Tracer.begin("run", "com/dalveren/app/react/view/qrview/QRView$1", "runnable");
      }

      // EXACTLY specs at the current width and height make the scanner child measure to this
      // view's existing bounds.
      QRView.this.measure(
          MeasureSpec.makeMeasureSpec(QRView.this.getWidth(), MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(QRView.this.getHeight(), MeasureSpec.EXACTLY));
      QRView.this.layout(QRView.this.getLeft(), QRView.this.getTop(), QRView.this.getRight(), QRView.this.getBottom());

      if (onMainThread) {
        Tracer.end("run", "com/dalveren/app/react/view/qrview/QRView$1", "runnable");
      }
    }
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
    // super.requestLayout only marks the view; the posted runnable then performs the measure and
    // layout pass itself.
    this.post(this.relayoutRunnable);
  }

  /**
   * React type 0 maps to scanner type 1, and 1 or any other value maps to 2; type 3 is never set
   * here.
   */
  public void setCodeType(int codeType) {
    switch (codeType) {
      case 0:
        scannerView.setCodeType(1);
        break;
      case 1:
        scannerView.setCodeType(2);
        break;
      default:
        scannerView.setCodeType(2);
        break;
    }
  }

  public void setDebug(boolean requested) {
    // do nothing
  }

  public void setScanningAreaBottomMargin(int margin) {
    // do nothing
  }

  public void setTorchOn(boolean requested) {
    if (scannerView != null) {
      scannerView.setFlash(requested ? 2 : 0);
    }
  }

  @Override
  public void onScanResult(@NonNull List<String> results1, @NonNull List<String> results2) {
    // Type 2 takes the first entry of results1 and type 1 the first of results2. Type 3 prefers
    // results1 and falls back to results2. For example, type 3 with results1 empty and results2
    // ["abc"] yields "abc", and any other type leaves the result empty.
    String result = "";
    if (scannerView.getCodeType() == 2) {
      result = results1.isEmpty() ? "" : results1.get(0);
    } else if (scannerView.getCodeType() == 1) {
      result = results2.isEmpty() ? "" : results2.get(0);
    } else if (scannerView.getCodeType() == 3) {
      if (!results1.isEmpty()) {
        result = results1.get(0);
      } else if (!results2.isEmpty()) {
        result = results2.get(0);
      }
    }
    // An empty result dispatches nothing and keeps scanResultPending set, so a later callback can
    // still complete the scan.
    if ( scanResultPending && !TextUtils.isEmpty(result)) {
      eventDispatcher.dispatchEvent(new ScanCompleteEvent(getId(), result));
      scanResultPending = false;
    }
  }

  @Override
  public void onHostResume() {
    if (scanRequested && !scanning) {
      if (scannerView != null) {
        scannerView.start();
        scanRequested = true;
        scanning = true;
      }
    }
  }

  @Override
  public void onHostPause() {
    if (scanRequested && scanning) {
      if (scanning) {
        // The frame processor is deactivated first, then the preview is stopped, the callback is
        // cleared and the camera is released; previewing is reset to match.
        scannerView.frameProcessor.active = false;
        CameraController cameraController = scannerView.cameraController;
        Camera camera = cameraController.camera;
        // With no open camera, only the stop-preview step is skipped, and the camera is still
        // released.
        if (camera != null) {
          camera.stopPreview();
          cameraController.camera.setPreviewCallback(null);
        }
        cameraController.previewing = false;
        cameraController.releaseCamera();
        scanning = false;
        // scanRequested stays true here, so onHostResume can start the scanner again.
        eventDispatcher.dispatchEvent(new ScanPausedEvent(
            getId()));
      }
    }
  }

  @Override
  public void onHostDestroy() {
    // The destroyed flag makes this teardown run at most once, and it is set whether or not
    // scanning was active.
    if (!destroyed && scannerView != null) {
      if (scanning) {
        scannerView.frameProcessor.active = false;
        CameraController cameraController = scannerView.cameraController;
        Camera camera = cameraController.camera;
        if (camera != null) {
          camera.stopPreview();
          cameraController.camera.setPreviewCallback(null);
        }
        cameraController.previewing = false;
        cameraController.releaseCamera();
        scanning = false;
        eventDispatcher.dispatchEvent(new ScanPausedEvent(
            getId()));
      }
      destroyed = true;
    }
  }

  public ThemedReactContext getReactContext() {
    return reactContext;
  }
}
