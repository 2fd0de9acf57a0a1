package com.dalveren.sz.mmsregistry.modules;

/** Where the SDK's log lines go: priority as in android.util.Log, tag, message and an optional error. */
public interface LogModule {

    void log(int priority, String tag, String msg, Throwable throwable);
}
