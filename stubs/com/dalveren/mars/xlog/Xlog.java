// Stand-in for the app's build of the Tencent Mars xlog writer (com.dalveren.mars.xlog.Xlog, over the
// native spxlog appender, which is not served). It is the Mars Xlog stand-in plus the appender-open
// step, which has no file to open here.
package com.dalveren.mars.xlog;

public class Xlog extends com.tencent.mars.xlog.Xlog {

    private volatile boolean appenderOpen;

    /** Opens the appender: from here on lines are written. */
    public void b() {
        appenderOpen = true;
    }

    public boolean isAppenderOpen() {
        return appenderOpen;
    }
}
