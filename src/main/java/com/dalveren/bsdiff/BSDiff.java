package com.dalveren.bsdiff;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

/**
 * Loads the native library once, when the class is initialized; a failing load that is not retried
 * through the fallback loader makes the class unusable.
 */
public class BSDiff {
    static {
        try {
            System.loadLibrary("bsdiff-lib");
        } catch (Throwable e) {
            // The fallback loader is tried only when enabled; otherwise the original error is
            // rethrown.
            if (RelinkerLoader.useRelinker) {
                RelinkerLoader.loadLibrary("bsdiff-lib");
            } else {
                throw e;
            }
        }
    }

    /**
     * Applies a patch through the native bsdiff library.
     *
     * @param oldFilePath origin file path
     * @param newFilePath new file path
     * @param patchPath   patch file path
     * @return the native result code, or 5 if the native call fails
     */
    public static int applyPatch(String oldFilePath, String newFilePath, String patchPath) {
        try {
            return bsPatch(oldFilePath, newFilePath, patchPath);
        } catch (Throwable t) {
            return 5;
        }
    }

    private static native int bsPatch(String oldFile, String newFile, String patchFile);
}
