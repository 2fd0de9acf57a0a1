package com.dalveren.app.react.view.qrview;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * React Native manager for QRView, the QR code scanner view. Each view follows the host's
 * lifecycle so the camera stops while the page is paused, and sends its result once.
 */
public final class QRViewManager extends SimpleViewManager<QRView> {

    public static final String REACT_CLASS = "RNQRView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public QRView createViewInstance(@NonNull ThemedReactContext reactContext) {
        QRView view = new QRView(reactContext.getCurrentActivity(), reactContext);
        reactContext.addLifecycleEventListener(view);
        return view;
    }

    @Override
    public void onDropViewInstance(@NonNull QRView view) {
        super.onDropViewInstance(view);
        view.getReactContext().removeLifecycleEventListener(view);
        view.onHostDestroy();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                "onScanComplete", MapBuilder.of("registrationName", "onScanComplete"),
                "onScanPaused", MapBuilder.of("registrationName", "onScanPaused"));
    }

    /** The view maps 0 to the scanner's code type 1 and any other value to type 2. */
    @ReactProp(name = "codeType")
    public void setCodeType(QRView view, int codeType) {
        view.setCodeType(codeType);
    }

    @ReactProp(name = "debug")
    public void setDebug(QRView view, boolean debug) {
        view.setDebug(debug);
    }

    @ReactProp(name = "scanningAreaBottomMargin")
    public void setScanningAreaBottomMargin(QRView view, int margin) {
        view.setScanningAreaBottomMargin(margin);
    }

    @ReactProp(name = "torchOn")
    public void setTorchOn(QRView view, boolean torchOn) {
        view.setTorchOn(torchOn);
    }
}
