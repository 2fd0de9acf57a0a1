package com.ixtefen.videolib.data;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Loads a native library for c: first the system's way, and where that fails, from a copy of the
 * library that a_2 finds in the installed APKs, written once into the app's "lib" folder under
 * the given version.
 */
public final class e {

    public void b(Context context, String libName, String mode) {
        e("Beginning load of %s...", libName);
        try {
            System.loadLibrary(libName);
            e("%s (%s) was loaded normally!", libName, mode);
            return;
        } catch (UnsatisfiedLinkError error) {
            e("Loading the library normally failed: %s", Log.getStackTraceString(error));
        }
        String mappedName = System.mapLibraryName(libName);
        File dir = context.getDir("lib", Context.MODE_PRIVATE);
        File copy = new File(dir, mode == null || mode.isEmpty() ? mappedName : mappedName + "." + mode);
        if (!copy.exists()) {
            String[] abis = Build.SUPPORTED_ABIS;
            a_2.a_3 found = a_2.b(context, abis, mappedName, this);
            if (found == null) {
                throw new b_2(mappedName, abis, a_2.c(context, mappedName));
            }
            try (InputStream in = found.a.getInputStream(found.b);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException ioe) {
                copy.delete();
                throw new UnsatisfiedLinkError("Could not copy " + mappedName + ": " + ioe.getMessage());
            } finally {
                a_2.a(found.a);
            }
        }
        System.load(copy.getAbsolutePath());
        e("%s (%s) was loaded from %s", libName, mode, copy.getAbsolutePath());
    }

    /** Logs one step of the load. */
    public void e(String format, Object... args) {
        Log.d("LibLoader", String.format(Locale.US, format, args));
    }
}
