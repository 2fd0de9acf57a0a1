/*
 * Wraps the native face detector. The static block loads the native library, initialize passes the
 * Context and Config to native code, and the setters update thresholds there. detectBox_Bytes runs
 * inference on the frame already fed to native code, and finalizeFaceDetector releases the
 * detector.
 */
package com.dalveren.iv.inhousefacedetection;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

public class FaceDetector {

    static {
        loadLibrary("ifd-native-lib");
    }

    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String libName) {
        // Tries System.loadLibrary first. On any failure it uses RelinkerLoader only when the
        // useRelinker flag is set; otherwise the original throwable is rethrown.
        try {
            System.loadLibrary(libName);
        } catch (Throwable throwable) {
            if (RelinkerLoader.useRelinker) {
                RelinkerLoader.loadLibrary(libName);
            } else {
                throw throwable;
            }
        }
    }

    public boolean initialize(Context context, Config config) {
        return nativeFaceDetectorIntialize(context, config);
    }

    public void setNmsBoxThreshold(float nmsBoxThreshold) {
        nativeFaceDetectorSetNmsBoxThreshold(nmsBoxThreshold);
    }

    public void setPostNmsFaceConfThreshold(float postNmsFaceConfThreshold) {
        nativeFaceDetectorSetPostNmsFaceConfThreshold(postNmsFaceConfThreshold);
    }

    /**
     * Takes no image, so it works on whatever frame was last handed to native code. Returns a flat
     * float array whose index 0 is the number of faces.
     */
    public float[] detectBox_Bytes() {
        return nativeFaceDetectorInference();
    }

    public void finalizeFaceDetector() {
        nativeFaceDetectorFinalize();
    }

    private native boolean nativeFaceDetectorIntialize(Context context, Config config);
    private native float[] nativeFaceDetectorInference();
    private native void nativeFaceDetectorSetNmsBoxThreshold(float nmsBoxThreshold);
    private native void nativeFaceDetectorSetPostNmsFaceConfThreshold(float postNmsFaceConfThreshold);
    private native void nativeFaceDetectorFinalize();

}
