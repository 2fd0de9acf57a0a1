/*
 * On a pre-draw pass while HomepageLaunchHelper.launchPending is false, sets that shared flag and
 * posts a PreDrawRunnable to the helper's main handler. The runnable carries the observer, this
 * listener, the root view, the activity and the callback. Every pass lets drawing go on.
 */
package com.dalveren.app.apm.anr;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.dalveren.app.ui.home.AnrNoFocusFinishAction;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final Activity activity;
    public final Function0<Unit> onDrawCallback;
    public final ViewGroup rootView;
    public final ViewTreeObserver viewTreeObserver;

    public ViewPreDrawListener(ViewTreeObserver viewTreeObserver, Activity activity, ViewGroup viewGroup, AnrNoFocusFinishAction anrNoFocusFinishAction) {
        this.viewTreeObserver = viewTreeObserver;
        this.activity = activity;
        this.rootView = viewGroup;
        this.onDrawCallback = anrNoFocusFinishAction;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        // The flag is static, so while it stays true it blocks posting from any listener, not just
        // this one.
        if (HomepageLaunchHelper.launchPending) {
            return true;
        }
        Objects.toString(this.viewTreeObserver);
        Window window = this.activity.getWindow();
        View decorView;
        ViewTreeObserver decorObserver;
        if (window != null && (decorView = window.getDecorView()) != null) {
            decorObserver = decorView.getViewTreeObserver();
        } else {
            decorObserver = null;
        }
        Objects.toString(decorObserver);
        // Setting the flag before posting stops a second pass that runs before the runnable from
        // posting again.
        HomepageLaunchHelper.launchPending = true;
        Handler handler = HomepageLaunchHelper.mainHandler.getValue();
        handler.post(new PreDrawRunnable(this.viewTreeObserver, this, this.rootView, this.activity, this.onDrawCallback, 0));
        // Returning true lets the current frame draw; this method never cancels a draw.
        return true;
    }
}
