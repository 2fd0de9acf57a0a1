/*
 * Feeds gesture callbacks into a FullLoadModel. Each touch is counted and dispatched as a TOUCH
 * action, while a scroll can only raise the recorded user action to SCROLL.
 */
package com.dalveren.luban.module.fullload.business;

import com.dalveren.luban.api.fullload.UserAction;
import com.dalveren.luban.module.fullload.business.gesture.FullLoadGestureCallback;

public final class FullLoadGestureListener implements FullLoadGestureCallback {

  public final FullLoadModel session;
  public int touchCount;

  public FullLoadGestureListener(FullLoadModel session) {
    this.session = session;
  }

  @Override
  public final void onTouch() {
    touchCount++;
    session.dispatchUserAction(UserAction.TOUCH);
  }

  @Override
  public final void onScroll() {
    // The action is raised only while at most one touch has been seen and the stored action ranks
    // below SCROLL in enum order, so a higher action is never lowered.
    if (touchCount <= 1 && session.fullLoadInfo.getUserAction().compareTo(UserAction.SCROLL) < 0) {
      session.fullLoadInfo.setUserAction(UserAction.SCROLL);
    }
  }
}
