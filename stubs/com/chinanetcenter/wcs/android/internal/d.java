// Stand-in for the WCS upload SDK's request tag, under the short name its callers use: the file
// that a progress report is about.
package com.chinanetcenter.wcs.android.internal;

import java.io.File;

public class d {

    /** The file being uploaded. */
    public final File a;

    public d(File file) {
        this.a = file;
    }
}
