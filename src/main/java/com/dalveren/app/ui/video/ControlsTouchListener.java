/*
 * Puts the video viewer into state 5 on every touch event and returns true, so the touched view's
 * own touch handling never runs.
 */
package com.dalveren.app.ui.video;

import android.view.MotionEvent;
import android.view.View;

public final class ControlsTouchListener implements View.OnTouchListener {

    public final VideoViewerView view;

    public ControlsTouchListener(VideoViewerView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        view.setState(5);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setState(5);
        }
        return true;
    }
}
