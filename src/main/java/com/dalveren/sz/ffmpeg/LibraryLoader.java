package com.dalveren.sz.ffmpeg;

/**
 * Loads a fixed set of native libraries once, in the order given, and tells whether they all
 * loaded. A library that fails to load stops the rest, and the failure is kept: later calls do
 * not retry.
 */
public final class LibraryLoader {

    private final String[] libraries;

    private boolean loadAttempted;

    private boolean isAvailable;

    public LibraryLoader(String... libraries) {
        this.libraries = libraries;
    }

    /**
     * Loads the libraries on the first call and returns whether all of them loaded.
     */
    public synchronized boolean isAvailable() {
        if (loadAttempted) {
            return isAvailable;
        }
        loadAttempted = true;
        try {
            for (String library : libraries) {
                System.loadLibrary(library);
            }
            isAvailable = true;
        } catch (UnsatisfiedLinkError e) {
            // Left false: the native code is not there on this device.
        }
        return isAvailable;
    }
}
