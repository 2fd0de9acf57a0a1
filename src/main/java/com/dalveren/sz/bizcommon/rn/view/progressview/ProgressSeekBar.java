package com.dalveren.sz.bizcommon.rn.view.progressview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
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

    /**
     * false: a tap (down and up without moving past the touch slop) leaves the progress where it
     * was; only dragging changes it.
     */
    private boolean tappable = true;

    /**
     * 0: the thumb follows the finger's position on the track (SeekBar's own handling). 1: the
     * progress moves by how far the finger travels, wherever on the bar the drag starts.
     */
    private int draggableStyle = 0;

    private float downX;
    private int downProgress;
    private boolean moved;

    public ProgressSeekBar(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setTappable(boolean tappable) {
        this.tappable = tappable;
    }

    public void setDraggableStyle(int draggableStyle) {
        this.draggableStyle = draggableStyle;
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
        if (!isEnabled() || (tappable && draggableStyle == 0)) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downProgress = getProgress();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                moved = true;
                int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                if (draggableStyle == 1) {
                    if (trackWidth > 0) {
                        setProgress(downProgress + Math.round((event.getX() - downX) / trackWidth * getMax()));
                    }
                } else if (trackWidth > 0) {
                    setProgress(Math.round((event.getX() - getPaddingLeft()) / trackWidth * getMax()));
                }
                return true;
            default:
                // Up or cancel: a tap that never moved leaves the progress as it was.
                return true;
        }
    }
}
