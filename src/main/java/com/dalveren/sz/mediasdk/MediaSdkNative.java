/*
 * Holds one static loader for three native library names, created when the class initializes.
 */
package com.dalveren.sz.mediasdk;

import com.dalveren.sz.ffmpeg.LibraryLoader;

public final class MediaSdkNative {
    public static final LibraryLoader loader = new LibraryLoader("ffmpegsz", "sszenc", "sszmediasdk");

    public static void checkAvailable() {
        loader.isAvailable();
    }
}
