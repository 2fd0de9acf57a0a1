// Stand-in for Tencent Mars xlog's log front (com.tencent.mars.xlog.a_2, the library's Log class
// under its shrunk name; the library is not served). Each call goes to the installed log writer
// (field b, an Xlog once XlogConfig installs one), else to android.util.Log.
package com.tencent.mars.xlog;

public class a_2 {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static final String DEFAULT_TAG = "xlog";

    /** The installed log writer, or null. */
    public static volatile b_2 b;

    /** The log writer that the front hands each line to. */
    public interface b_2 {
        void log(int level, String tag, String message);

        void appenderFlush(long instance, boolean isSync);

        void setMaxAliveTime(long instance, long aliveSeconds);

        void setMaxFileSize(long instance, long maxSize);

        void setConsoleLogOpen(long instance, boolean isOpen);

        void setLogLevels(int level);

        /** Applies the file name prefix step of the set-up. */
        void a();
    }

    /** Info line. */
    public static void a(String tag, String message) {
        write(LEVEL_INFO, tag, message);
    }

    /** Error line, with the throwable's stack when given. */
    public static void b(String tag, String message, Throwable throwable) {
        String text = message;
        if (throwable != null) {
            text = (message == null ? "" : message + "\n") + android.util.Log.getStackTraceString(throwable);
        }
        write(LEVEL_ERROR, tag, text);
    }

    /** Debug line. */
    public static void c(String tag, String message) {
        write(LEVEL_DEBUG, tag, message);
    }

    /** Info line under the default tag. */
    public static void d(String message) {
        write(LEVEL_INFO, DEFAULT_TAG, message);
    }

    /** Info line. */
    public static void e(String tag, String message) {
        write(LEVEL_INFO, tag, message);
    }

    private static void write(int level, String tag, String message) {
        String safeTag = tag == null ? DEFAULT_TAG : tag;
        String safeMessage = message == null ? "null" : message;
        b_2 writer = b;
        if (writer != null) {
            writer.log(level, safeTag, safeMessage);
            return;
        }
        android.util.Log.println(toAndroidPriority(level), safeTag, safeMessage);
    }

    static int toAndroidPriority(int level) {
        switch (level) {
            case LEVEL_VERBOSE:
                return android.util.Log.VERBOSE;
            case LEVEL_DEBUG:
                return android.util.Log.DEBUG;
            case LEVEL_INFO:
                return android.util.Log.INFO;
            case LEVEL_WARNING:
                return android.util.Log.WARN;
            default:
                return android.util.Log.ERROR;
        }
    }
}
