/*
 * React Native view group acting as a drag-to-close bottom sheet over an inner ScrollView. It
 * records the raw Y of each press and intercepts a downward move only while the scroll view is at
 * its top, then follows the finger by scrolling its own content. On release it either closes, by
 * dispatching ClosePanelEvent and hiding itself, or animates back with the Scroller, which
 * computeScroll advances frame by frame. Setup is posted once targetScrollId is non-empty while
 * scrollView is still null.
 */
package com.dalveren.sz.bizcommon.rn.panel;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.appcompat.d;
import androidx.camera.camera2.internal.compat.DispatchRunnable2;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.views.view.ReactViewGroup;
import com.dalveren.sz.bizcommon.logger.BizLogger;

@SuppressLint("ViewConstructor")
public final class BottomSheetView extends ReactViewGroup {

  public static final int DEFAULT_STATE = 0;
  /**
   * Last finger travel in pixels measured from touchStartY; a negative value means the sheet was
   * dragged down.
   */
  public int dragOffset = 0;

  public Scroller scroller;
  public int touchStartY;
  /**
   * Defaults to 100. setCloseThreshold clamps its input to at least 100 before passing it to d.c,
   * and closing sets this field to Integer.MAX_VALUE.
   */
  public int closeThreshold = 100;

  public ScrollView scrollView;
  @SuppressLint("ClickableViewAccessibility")
  public BottomSheetTouchListener touchInterceptor = new BottomSheetTouchListener(this);
  public EventDispatcher eventDispatcher;
  public String targetScrollId;
  public ThemedReactContext themedContext;
  /**
   * Raw screen Y of the latest ACTION_DOWN. The interceptor and the touch listener compare against
   * it to tell which way the finger moved.
   */
  public float touchDownRawY;

  public BottomSheetView(ThemedReactContext context) {
    super(context);
    themedContext = context;
    scroller = new Scroller(context);
    // UIManagerModule's dispatcher, used to send ClosePanelEvent to JavaScript.
    eventDispatcher =
        context.getNativeModule(UIManagerModule.class).getEventDispatcher();
    initView(context);
  }

  @SuppressLint("ClickableViewAccessibility")
  public final void initView(ThemedReactContext context) {
    // In the constructor targetScrollId is still null, so nothing happens there; the posted work
    // starts from setTargetScrollId instead.
    if (scrollView == null && context != null) {
      if (!TextUtils.isEmpty(targetScrollId)) {
        BizLogger.logWithTag("VideoBottomSheetView", "init view");
        post(new DispatchRunnable2(14, this, context));
      }
    }
  }

  public void setTargetScrollId(String targetScrollId) {
    this.targetScrollId = targetScrollId;
    initView(themedContext);
  }

  public void setCloseThreshold(int threshold) {
    // For example, 40 becomes 100 while 250 stays 250 before d.c.
    if (threshold < 100) {
      threshold = 100;
    }
    this.closeThreshold = d.c(getContext(), threshold);
  }

  @Override
  public void computeScroll() {
    // computeScrollOffset returns true while the animation runs, and postInvalidate schedules the
    // next call until it ends.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
  }

  public final boolean isAtTop() {
    if (scrollView == null) {
      BizLogger.logWithTag("VideoBottomSheetView", "scrollView null ptr in isOverScrolled");
      // With no scroll view the sheet counts as at its top, so downward drags can still move and
      // close it.
      return true;
    }
    return scrollView.getScrollY() == 0 && !scrollView.canScrollVertically(-1);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // Recorded before super so that onInterceptTouchEvent and the child touch listener see the
      // new press position.
      touchDownRawY = ev.getRawY();
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean isIntercept = super.onInterceptTouchEvent(event);
    float offsetY = event.getRawY() - touchDownRawY;
    // touchStartY takes the local Y at the moment of interception, so the drag offset starts at
    // zero. A NullPointerException from notifyNativeGestureStarted, raised when no parent is a
    // React root view, is logged and does not block interception.
    if (isAtTop() && event.getAction() == MotionEvent.ACTION_MOVE && offsetY > 0) {
      touchStartY = (int) event.getY();
      isIntercept = true;
      try {
        NativeGestureUtil.notifyNativeGestureStarted(this, event);
      } catch (NullPointerException e) {
        BizLogger.logException(e,"None of this view's parents is RootView");
      }
    }
    BizLogger.logWithTag(
        "VideoBottomSheetView", "onInterceptTouchEvent deltaY " + offsetY + " isIntercept:" + isIntercept);
    return isIntercept;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = super.onTouchEvent(event);
    BizLogger.logWithTag("VideoBottomSheetView", "onTouchEvent: " + handled);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // Example: touchStartY 300 with the finger at 450 gives -150, which closes at a threshold of
      // 100; at 350 it gives -50, which animates back.
      if (dragOffset < 0) {
        if (Math.abs(dragOffset) > closeThreshold) {
          eventDispatcher.dispatchEvent(new ClosePanelEvent(getId()));
          // Setting the threshold to MAX_VALUE means no later release can close the sheet again.
          closeThreshold = Integer.MAX_VALUE;
          setVisibility(View.GONE);
        } else {
          int x = this.getScrollX();
          int y = this.getScrollY();
          // Scrolls from the current Y back to 0 over 500 ms. For example, a scroll Y of -50 gives
          // dy = +50.
          this.scroller.startScroll(x, y, 0, -y, 500);
          this.invalidate();
        }
      }
    }

    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // touchStartY stays 0 until an intercepted move sets it, so earlier moves do not drag the
      // sheet.
      if (touchStartY > 0) {
        int moveY = touchStartY - ((int) event.getY());
        dragOffset = moveY;
        // Movement above the start point is not applied, so the sheet never rises above its rest
        // position.
        if (moveY > 0) {
          return handled;
        }
        this.scrollTo(0, moveY);
      }
    }
    return handled;
  }
}
