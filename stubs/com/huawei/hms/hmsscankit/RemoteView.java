// Stand-in for Huawei Scan Kit's RemoteView (com.huawei.hms.hmsscankit): the camera preview that scans
// continuously. The kit's camera and decoder live in HMS Core, which is not on this device: the view
// shows no preview and never reports a code; it keeps the scan and torch states it is asked for.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    private final Rect boundingBox;
    private final int format;
    private final boolean returnBitmap;
    private OnResultCallback onResultCallback;
    private OnLightVisibleCallBack onLightVisibleCallback;
    private OnErrorCallback onErrorCallback;
    private boolean resumed;
    private boolean continuouslyScan = true;
    private boolean lightOn;

    RemoteView(Context context, Rect boundingBox, int format, boolean returnBitmap) {
        super(context);
        this.boundingBox = boundingBox;
        this.format = format;
        this.returnBitmap = returnBitmap;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        onResultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        onLightVisibleCallback = callback;
    }

    public void setOnErrorCallback(OnErrorCallback callback) {
        onErrorCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        lightOn = false;
    }

    public void resumeContinuouslyScan() {
        continuouslyScan = true;
    }

    public void pauseContinuouslyScan() {
        continuouslyScan = false;
    }

    /** Whether frames would be scanned now: the preview is resumed and continuous scan is on. */
    public boolean isScanning() {
        return resumed && continuouslyScan;
    }

    /** Whether the torch is on. */
    public boolean getLightStatus() {
        return lightOn;
    }

    /** Turns the torch on when it is off and off when it is on. */
    public void switchLight() {
        lightOn = !lightOn;
    }

    public static class Builder {
        private Activity context;
        private Rect boundingBox;
        private int format = 0;
        private boolean returnBitmap;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            int all = format;
            for (int f : formats) {
                all |= f;
            }
            this.format = all;
            return this;
        }

        public Builder enableReturnBitmap() {
            returnBitmap = true;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox, format, returnBitmap);
        }
    }
}
