package com.dalveren.app.application.shopeetask.mmssdk;

import android.util.Log;

import com.dalveren.sz.mmsregistry.modules.LogModule;

/**
 * Writes the MMS SDK's log lines to the platform log at their priority, with the error's stack
 * trace after the message when there is one.
 */
public final class MmsLogModule implements LogModule {
    @Override
    public void log(int priority, String tag, String msg, Throwable throwable) {
        String text = throwable == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(throwable);
        Log.println(priority, "MMS-" + tag, text);
    }
}
