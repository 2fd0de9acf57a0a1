/*
 * Wraps the native landmark detector and loads the shared native library when the class loads.
 * initialize must succeed before detectLandmarks_Bytes, which takes a face box and returns point
 * pairs followed by six extra values.
 */
package com.dalveren.iv.inhousefacedetection;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

public class LandmarkDetector {
    static {
        loadLibrary("ifd-native-lib");
    }

    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String libName) {
        // Same fallback as in FaceDetector: RelinkerLoader is used only when its flag is set;
        // otherwise the load error propagates.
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
        return nativeLandmarkDetectorIntialize(context, config);
    }

    public float[] detectLandmarks_Bytes(int leftTopX, int leftTopY, int rightBottomX, int rightBottomY) {
        return nativeLandmarkDetectorInference(leftTopX, leftTopY, rightBottomX, rightBottomY);
    }

    private native boolean nativeLandmarkDetectorIntialize(Context context, Config config);
    private native float[] nativeLandmarkDetectorInference(int leftTopX, int leftTopY, int rightBottomX, int rightBottomY);

}
