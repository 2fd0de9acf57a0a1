package com.google.gson.internal;

/**
 * Whether KOOM's native library (koom-java) has been loaded in this process: NativeDumpHandler
 * sets it after the first successful load, and later dumpers then skip loading.
 */
public final class b_2 {
    public static boolean b;

    private b_2() {
    }
}
