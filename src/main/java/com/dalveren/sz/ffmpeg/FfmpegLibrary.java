package com.dalveren.sz.ffmpeg;

/**
 * The FFmpeg decoder libraries the video renderer uses. load() is the app's early warm-up; the
 * renderer asks isAvailable() before it offers to decode a format.
 */
public final class FfmpegLibrary {

    private static final LibraryLoader LOADER = new LibraryLoader("ffmpegsz");

    private FfmpegLibrary() {
    }

    public static void load() {
        LOADER.isAvailable();
    }

    public static boolean isAvailable() {
        return LOADER.isAvailable();
    }
}
