/*
 * Finds a native library inside the app's installed APK files. d lists the APK paths, base APK
 * first and then any splits, and both c and b walk that list. c collects the distinct ABI folder
 * names holding libName, while b returns the first entry matching one of the given ABIs. b hands
 * that entry back in an a_3 together with its still-open ZipFile.
 */
package com.ixtefen.videolib.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class a_2 implements c.a_2 {
    public static String[] c(Context context, String libName) {
        String mappedLibName = libName;
        // libName goes into the regex unescaped, so a '.' in it matches any character; the group
        // takes one path segment, e.g. lib/arm64-v8a/libfoo.so yields arm64-v8a.
        final Pattern libPattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + mappedLibName);

        // A set, so an ABI found in several APKs appears once, and the order of the returned array
        // is not fixed.
        final Set<String> abis = new HashSet<>();
        final String[] apkPaths = d(context);
        for (final String apkPath : apkPaths) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                final Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();
                while (zipFileEntries.hasMoreElements()) {
                    final ZipEntry entry = zipFileEntries.nextElement();
                    final String entryName = entry.getName();
                    final Matcher matcher = libPattern.matcher(entryName);
                    if (matcher.matches()) {
                        abis.add(matcher.group(1));
                    }
                }
            } catch (final IOException ignored) {
            } finally {
                // Runs on success or failure; a skips a null zipFile left by a failed open, so an
                // unreadable APK just adds no ABIs.
                a(zipFile);
            }
        }

        return abis.toArray(new String[abis.size()]);
    }

    public static a_3 b(Context context, String[] abis, String libName, e logger) {
        final String[] apkPaths = d(context);
        for (final String apkPath : apkPaths) {
            ZipFile zipFile = null;
            // Try to open the APK up to five times
            for (int RETRIES = 5, i = 0; i < RETRIES; i++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (final IOException ignored) {
                }
            }
            // All five open attempts failed, so this APK is skipped.
            if (zipFile == null) {
                continue;
            }

            // abis is tried in its given order, so an earlier ABI wins when an APK holds several;
            // the whole pass runs up to five times.
            for (int RETRIES = 5, t = 0; t < RETRIES; t++) {
                for (final String abi : abis) {
                    final String entryPath = "lib" + File.separatorChar + abi + File.separatorChar + libName;
                    logger.e("Looking for %s in APK %s...", entryPath, apkPath);
                    final ZipEntry zipEntry = zipFile.getEntry(entryPath);
                    if (zipEntry != null) {
                        // The ZipFile stays open so the caller can read the entry; closing it is
                        // left to the caller.
                        return new a_3(zipFile, zipEntry);
                    }
                }
            }

            // Reached only when no ABI matched in this APK, so the file is closed before the next
            // one is tried.
            a(zipFile);
        }

        // null means no listed APK held libName under any of the given ABIs.
        return null;
    }

    public static String[] d(Context context) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        // Without splits the base APK is the only path, and the moved-file check below is never
        // reached.
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{ applicationInfo.sourceDir };
        }

        final String[] apkPaths = new String[1 + splitSourceDirs.length];
        apkPaths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);

        // Any failure in this block, such as a fresh split count larger than the array, is
        // swallowed, and apkPaths is returned as filled so far.
        try {
            // The installed APK may have moved; read the paths again from a fresh package context
            if (!new File(applicationInfo.sourceDir).exists()) {
                final Context nctx = context.createPackageContext(context.getPackageName(),
                        Context.CONTEXT_INCLUDE_CODE);
                final ApplicationInfo ai = nctx.getApplicationInfo();
                apkPaths[0] = ai.sourceDir;
                System.arraycopy(ai.splitSourceDirs, 0, apkPaths, 1, ai.splitSourceDirs.length);
            }
        } catch (final Throwable ignored) {
        }

        return apkPaths;
    }

    /**
     * Closes without throwing; a null argument and an IOException are both ignored.
     */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Pairs an open ZipFile with the library entry b found in it.
     */
    public static final class a_3 {
        public ZipFile a;
        public ZipEntry b;

        public a_3(final ZipFile a, final ZipEntry b) {
            this.a = a;
            this.b = b;
        }
    }
}
