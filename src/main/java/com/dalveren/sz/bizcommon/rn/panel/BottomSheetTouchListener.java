/*
 * Decides whether the parent of a BottomSheetView's scroll view may intercept the current gesture.
 * On ACTION_DOWN it forbids interception so the list can scroll. On a move below the press point
 * while the list is at its top, it allows interception so the sheet can take the drag. It always
 * returns false and logs any error.
 */
package com.dalveren.sz.bizcommon.rn.panel;

import android.view.MotionEvent;
import android.view.View;

import com.dalveren.sz.bizcommon.logger.BizLogger;

public final class BottomSheetTouchListener implements View.OnTouchListener {

  public final BottomSheetView view;

  public BottomSheetTouchListener(BottomSheetView view) {
    this.view = view;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent ev) {
    BottomSheetView view = this.view;
    try {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        view.scrollView.getParent().requestDisallowInterceptTouchEvent(true);
        BizLogger.logWithTag("VideoBottomSheetView", "doInterceptProcess down 不允许拦截");
      }
      int offsetY = (int) (ev.getRawY() - view.touchDownRawY);
      if (ev.getAction() == MotionEvent.ACTION_MOVE && view.isAtTop() && offsetY > 0) {
        view.scrollView.getParent().requestDisallowInterceptTouchEvent(false);
        BizLogger.logWithTag("VideoBottomSheetView", "doInterceptProcess 往下滑动且顶部 允许拦截");
      }
    } catch (Throwable e) {
      BizLogger.logException(e, "doInterceptProcess int error");
    }
    return false;
  }
}
