/*
 * A thread-pool task that carries an activity and an event name. When run, it has its owning
 * LogUploadListener emit that event to React Native, and it always returns null.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.dalveren.threadpool.Task2;

public final class ReactEventTask implements Task2<Object> {
    public final String eventName;
    public final Activity activity;
    public final LogUploadListener owner;

    public ReactEventTask(LogUploadListener owner, Activity activity, String evenetName) {
        this.owner = owner;
        this.activity = activity;
        this.eventName = evenetName;
    }

    @Override
    public Object onDoTask() {
        this.owner.dispatchReactEvent(this.activity, this.eventName);
        return null;
    }
}
