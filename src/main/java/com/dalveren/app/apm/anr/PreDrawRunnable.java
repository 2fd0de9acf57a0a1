package com.dalveren.app.apm.anr;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Posted by ViewPreDrawListener on the homepage's first pre-draw (kind 0, the only kind posted):
 * the listener is taken off the observer it was added to, the hidden first decor child is shown
 * again and the finish action runs.
 */
public final class PreDrawRunnable implements Runnable {
    public final ViewTreeObserver viewTreeObserver;
    public final ViewTreeObserver.OnPreDrawListener listener;
    public final ViewGroup rootView;
    public final Activity activity;
    public final Function0<Unit> onDrawCallback;
    public final int kind;

    public PreDrawRunnable(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnPreDrawListener listener,
            ViewGroup rootView, Activity activity, Function0<Unit> onDrawCallback, int kind) {
        this.viewTreeObserver = viewTreeObserver;
        this.listener = listener;
        this.rootView = rootView;
        this.activity = activity;
        this.onDrawCallback = onDrawCallback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The observer handed in may have died since; the root view's current one is used then.
        ViewTreeObserver observer = viewTreeObserver.isAlive() ? viewTreeObserver : rootView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(listener);
        }
        HomepageLaunchHelper.INSTANCE.restoreChildVisibility(activity);
        onDrawCallback.invoke();
    }
}
