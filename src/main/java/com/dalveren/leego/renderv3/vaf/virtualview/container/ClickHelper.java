package com.dalveren.leego.renderv3.vaf.virtualview.container;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

/**
 * Turns touches on a container's holder view into clicks of its virtual view: a tap is a click at
 * the point where the touch went down; a touch held in place for LONG_PRESS_THRESHOLD ms is a long
 * click, and the release after it is no click. Moving further than VafContext.SLOP cancels the
 * long press. Every touch is also handed to the virtual view's onTouch.
 */
public class ClickHelper {
    protected static final int LONG_PRESS_THRESHOLD = 500;

    protected final IContainer<DREViewBase> mContainer;
    protected boolean mClickFinished = true;
    protected boolean mLongClickPressed = false;
    protected int mStartX;
    protected int mStartY;
    protected final LongRunnable mRunnable = new LongRunnable();

    public ClickHelper(IContainer<DREViewBase> container) {
        mContainer = container;
        final View holderView = container.getHolderView();
        DREViewBase virtualView = container.getVirtualView();
        if (virtualView != null) {
            virtualView.clickHelper = this;
        }
        holderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DREViewBase vv = mContainer.getVirtualView();
                if (vv == null) {
                    return false;
                }
                boolean ret = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mClickFinished = false;
                        mLongClickPressed = false;
                        mStartX = (int) event.getX();
                        mStartY = (int) event.getY();
                        mRunnable.holderView = holderView;
                        holderView.postDelayed(mRunnable, LONG_PRESS_THRESHOLD);
                        vv.onTouch(v, event);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        double distance = Math.hypot(event.getX() - mStartX, event.getY() - mStartY);
                        if (distance > VafContext.SLOP) {
                            holderView.removeCallbacks(mRunnable);
                        }
                        ret = vv.onTouch(v, event);
                        break;
                    case MotionEvent.ACTION_UP:
                        holderView.removeCallbacks(mRunnable);
                        if (!mLongClickPressed) {
                            ret = vv.click(mStartX, mStartY, false, holderView);
                            if (ret) {
                                holderView.playSoundEffect(SoundEffectConstants.CLICK);
                            }
                        }
                        vv.onTouch(v, event);
                        mClickFinished = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        holderView.removeCallbacks(mRunnable);
                        vv.onTouch(v, event);
                        mClickFinished = true;
                        break;
                    default:
                        break;
                }
                return ret;
            }
        });
    }

    /** Fires the long click if the touch is still down when the threshold passes. */
    protected class LongRunnable implements Runnable {
        View holderView;

        @Override
        public void run() {
            DREViewBase vv = mContainer.getVirtualView();
            if (!mClickFinished && vv != null) {
                boolean ret = vv.click(mStartX, mStartY, true, holderView);
                if (ret && holderView != null) {
                    mLongClickPressed = true;
                    holderView.performHapticFeedback(0);
                }
            }
        }
    }
}
