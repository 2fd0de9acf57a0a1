package com.dalveren.sz.mmsregistry.defaultimpl;

import android.util.Log;

import com.dalveren.sz.mmsregistry.modules.LogModule;

/**
 * The registry's log module when the app registers none: the platform log, at the line's priority.
 */
public final class DefaultLogModule implements LogModule {
    @Override
    public void log(int priority, String tag, String msg, Throwable throwable) {
        Log.println(priority, tag, throwable == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(throwable));
    }
}
