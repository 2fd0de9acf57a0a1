// Stand-in for the app's Mars xlog front (com.dalveren.mars.xlog.XLogWriter; the native spxlog
// appender is not served). Holds the installed Xlog and writes each text line through it, or to
// android.util.Log while none is installed.
package com.dalveren.mars.xlog;

import java.util.Collections;
import java.util.List;

public final class XLogWriter {

    private static final String TAG = "spxlog";

    /** The installed writer, or null. */
    public static volatile Xlog xlog;

    private XLogWriter() {
    }

    /** The installed writer, or null. */
    public static Xlog getInstance() {
        return xlog;
    }

    /** Every installed writer: the one installed, if any. */
    public static List<Xlog> getAllInstances() {
        Xlog current = xlog;
        return current == null ? Collections.<Xlog>emptyList() : Collections.singletonList(current);
    }

    /** Writes one line at info level. */
    public static void write(String text) {
        Xlog current = xlog;
        if (current != null) {
            current.log(com.tencent.mars.xlog.a_2.LEVEL_INFO, TAG, text);
        } else {
            android.util.Log.i(TAG, String.valueOf(text));
        }
    }
}
