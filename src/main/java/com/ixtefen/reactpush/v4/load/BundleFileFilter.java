/*
 * Accepts file names ending in ".bundle" in any letter case, so "main.BUNDLE" passes; a null name
 * is rejected.
 */
package com.ixtefen.reactpush.v4.load;

import java.io.File;
import java.io.FilenameFilter;

import kotlin.text.StringsKt;

public final class BundleFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        return str != null ? StringsKt.endsWith(str, ".bundle", true) : false;
    }
}
