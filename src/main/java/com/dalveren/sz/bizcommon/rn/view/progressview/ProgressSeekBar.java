package com.dalveren.sz.bizcommon.rn.view.progressview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that tells its touch listener when a finger goes down on it and when it is lifted (or
 * the gesture is cancelled), besides the usual progress callbacks.
 */
public class ProgressSeekBar extends SeekBar {

    public interface TouchListener {
        void onDown(SeekBar seekBar);

        void onRelease(SeekBar seekBar);
    }

    private TouchListener touchListener;

    public ProgressSeekBar(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null && isEnabled()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchListener.onDown(this);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchListener.onRelease(this);
            }
        }
        return super.onTouchEvent(event);
    }
}
