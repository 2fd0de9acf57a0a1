package com.dalveren.sz.ffmpeg;

/**
 * The single-library FFmpeg build. load() loads it ahead of first use.
 */
public final class FFmpegSingleLibrary {

    private static final LibraryLoader LOADER = new LibraryLoader("ffmpegsz");

    private FFmpegSingleLibrary() {
    }

    public static void load() {
        LOADER.isAvailable();
    }
}
