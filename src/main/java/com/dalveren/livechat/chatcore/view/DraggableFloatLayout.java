/*
 * A constraint layout that lets the user drag a floating chat icon and snaps it to a horizontal
 * edge on release. onTouchEvent records the touch on ACTION_DOWN. On each ACTION_MOVE it moves the
 * window, clamped to the presenter's boundary. On ACTION_UP it tells a tap from a drag and snaps
 * horizontally. The view does not move itself: it casts the listener to ChatManager, takes its
 * ChatBotPresenter, and calls moveTo or moveHorizontally on the presenter's ChatWindowController,
 * so nothing moves until such a listener is set.
 */
package com.dalveren.livechat.chatcore.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.ChatWindowController;
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter;

public class DraggableFloatLayout extends ConstraintLayout {

    /**
     * Used only as a route to ChatManager.presenter; while null, moves and snaps are skipped but
     * touches still reach super.
     */
    public FloatPositionChangeListener positionListener;

    public boolean useStatusBarHeight = false;

    /**
     * Screen coordinates of the last ACTION_DOWN, compared with the ACTION_UP position to tell a
     * tap from a drag.
     */
    public float rawDownX;
    public float rawDownY;

    /**
     * Touch point inside the view at ACTION_DOWN; subtracting it from the pointer keeps the
     * grabbed spot under the finger while moving.
     */
    public float downX;
    public float downY;

    /**
     * False from ACTION_DOWN until ACTION_UP, then true when the finger travelled at least the
     * touch slop.
     */
    public boolean isDragging;

    /**
     * Stays 0 when the platform has no status_bar_height dimen.
     */
    public int statusBarHeight;

    public DraggableFloatLayout(@NonNull Context context) {
        super(context, null, 0);

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 当前view是否attached 到wm上
        if (getWindowToken() == null) {
            return super.dispatchTouchEvent(event);
        }

        int x = (int) event.getRawX();
        // With useStatusBarHeight set, y is shifted up by the status bar height; x is never
        // shifted.
        int y = (int) event.getRawY() + (useStatusBarHeight ? -statusBarHeight : 0);

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                rawDownX = event.getRawX();
                rawDownY = event.getRawY();

                isDragging = false; // 重置状态
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a pointer at x 1050 that grabbed a 200 px wide view 50 px from its left
                // gives left 1000 and right 1200; with a boundary right of 1080 the clamp below
                // moves left to 880.
                int left = (int) (x - downX);
                int top = (int) (y - downY);
                int right = left + getWidth();
                int bottom = top + getHeight();

                if (positionListener != null) {
                    ChatBotPresenter chatBotPresenter = ((ChatManager) positionListener).presenter;
                    if (chatBotPresenter != null) {
                        if (left < chatBotPresenter.boundary.left) {
                            left = chatBotPresenter.boundary.left;
                        } else if (right > chatBotPresenter.boundary.right) {
                            left = chatBotPresenter.boundary.right - (right - left);
                        }
                        if (top < chatBotPresenter.boundary.top) {
                            top = chatBotPresenter.boundary.top;
                        } else if (bottom > chatBotPresenter.boundary.bottom) {
                            top = chatBotPresenter.boundary.bottom - (bottom - top);
                        }
                        ChatWindowController view = chatBotPresenter.view;
                        if (view != null) {
                            view.moveTo(left, top);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();
                // Both ends use unshifted raw coordinates, so the status bar offset does not
                // affect this test; a distance below the scaled touch slop counts as a tap.
                float dx = Math.abs(upX - rawDownX);
                float dy = Math.abs(upY - rawDownY);
                double distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                boolean isMovedWithinThreshold = distance < ViewConfiguration.get(getContext()).getScaledTouchSlop();
                isDragging = !isMovedWithinThreshold;

                if (positionListener != null) {
                    // Raw pointer x minus the touch x inside the view gives the view's current
                    // left edge on screen.
                    int currentX = (int) (event.getRawX() - event.getX());
                    int viewWidth = getWidth();

                    ChatBotPresenter chatBotPresenter = ((ChatManager) positionListener).presenter;
                    if (chatBotPresenter != null) {
                        // Compared with the boundary's horizontal midpoint. With a 1080 px wide
                        // boundary starting at 0, currentX 400 snaps to the left edge and 600
                        // snaps flush to the right edge.
                        int targetX = currentX < chatBotPresenter.boundary.left + chatBotPresenter.boundary.width() / 2
                                ? chatBotPresenter.boundary.left
                                : chatBotPresenter.boundary.right - viewWidth;

                        ChatWindowController view = chatBotPresenter.view;
                        if (view != null) {
                            view.moveHorizontally(targetX);
                        }
                    }
                }
                break;
        }

        // isDragging is set only on ACTION_UP. During DOWN and MOVE it is false, so super's result
        // is returned. A drag release reaches super as a cancel so its pressed state is cleared.
        if (isDragging) {
            // The copy comes from the MotionEvent pool, so it is recycled right after super has
            // seen it.
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }



    @Override
    public final void onLayout(boolean isChanged, int l, int t, int r, int b) {
        super.onLayout(isChanged, l, t, r, b);
    }



    /**
     * Has no methods; the layout only uses the listener to reach ChatManager.presenter.
     */
    public interface FloatPositionChangeListener {
    }

    /**
     * onTouchEvent casts this listener to ChatManager, so any other implementation throws
     * ClassCastException on the first move.
     */
    public void setFloatViewPostionChangeListener(FloatPositionChangeListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Read on every touch event, so a change applies from the next move.
     */
    public void setUseStatusBarHeight(boolean useStatusBarHeight) {
        this.useStatusBarHeight = useStatusBarHeight;
    }
}
