// Stand-in for Tencent Mars xlog's Xlog writer (com.tencent.mars.xlog.Xlog; the library and its
// native appender are not served). Keeps the settings it is given and writes each line at or above
// the set level to android.util.Log while the console output is open.
package com.tencent.mars.xlog;

public class Xlog implements a_2.b_2 {

    private volatile int level = a_2.LEVEL_INFO;
    private volatile boolean consoleOpen = true;
    private volatile long maxAliveSeconds;
    private volatile long maxFileSize;

    @Override
    public void log(int lineLevel, String tag, String message) {
        if (lineLevel < level || !consoleOpen) {
            return;
        }
        android.util.Log.println(a_2.toAndroidPriority(lineLevel), tag, message);
    }

    @Override
    public void appenderFlush(long instance, boolean isSync) {
        // lines go straight to android.util.Log: nothing is buffered
    }

    @Override
    public void setMaxAliveTime(long instance, long aliveSeconds) {
        maxAliveSeconds = aliveSeconds;
    }

    @Override
    public void setMaxFileSize(long instance, long maxSize) {
        maxFileSize = maxSize;
    }

    @Override
    public void setConsoleLogOpen(long instance, boolean isOpen) {
        consoleOpen = isOpen;
    }

    @Override
    public void setLogLevels(int newLevel) {
        level = newLevel;
    }

    @Override
    public void a() {
        // no log file here, so no file name prefix to apply
    }

    public long getMaxAliveTime() {
        return maxAliveSeconds;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }
}
