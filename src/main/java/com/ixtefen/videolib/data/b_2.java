/*
 * Unchecked exception whose message names the library, the APK paths searched and the library
 * files found.
 */
package com.ixtefen.videolib.data;

import java.util.Arrays;

public final class b_2 extends RuntimeException {
    public b_2(String libName, String[] apks, String[] soFiles) {
        super("Could not find '" + libName + "'. Looked for: " + Arrays.toString(apks) + ", but only found: " + Arrays.toString(soFiles) + ".");
    }
}
