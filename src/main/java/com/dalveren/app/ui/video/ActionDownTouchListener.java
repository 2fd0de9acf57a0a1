/*
 * On each finger press, moves the video viewer to state 3 when it is fullscreen or to 4 otherwise,
 * and consumes every touch event it receives.
 */
package com.dalveren.app.ui.video;

import android.view.MotionEvent;
import android.view.View;

public final class ActionDownTouchListener implements View.OnTouchListener {

    public final VideoViewerView view;

    public ActionDownTouchListener(VideoViewerView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setState(view.fullscreen ? 3 : 4);
        }
        return true;
    }
}
