package com.facebook.shopee.react.so;

/**
 * Stand-in for React Native's SoLoaderHelper (com.facebook.shopee.react.so): the host sets the loader through which React
 * Native loads its native libraries (the app hands SoLoader.loadLibrary); loadLibrary goes through
 * it, or through System.loadLibrary while none is set.
 */
public final class SoLoaderHelper {
    /** Loads one native library by its short name. */
    public interface RnSoLoader {
        boolean loadLibrary(String libName);
    }

    private static volatile RnSoLoader loader;

    private SoLoaderHelper() {
    }

    public static void setRnSoLoader(RnSoLoader rnSoLoader) {
        loader = rnSoLoader;
    }

    public static boolean loadLibrary(String libName) {
        RnSoLoader current = loader;
        if (current != null) {
            return current.loadLibrary(libName);
        }
        System.loadLibrary(libName);
        return true;
    }
}
