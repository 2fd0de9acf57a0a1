package com.google.gson.internal;

/**
 * Whether KOOM's native library (koom-java) has been loaded in this process: NativeDumpHandler
 * sets it after the first successful load, and later dumpers then skip loading.
 */
public final class KoomNativeLibraryState {
    public static boolean b;

    private KoomNativeLibraryState() {
    }
}
