/*
 * Tab placeholder that puts off building its real content. The constructor starts scheduleInflate,
 * which re-posts itself each second while the tab is not shown until the configured attempt count
 * is reached, and inflates as soon as the tab is shown. ensureInflated builds the inner view from
 * the factory once, then replays onto it the subIndex, jump parameters and shown state set before
 * then. Lifecycle calls pass to the inner view once it exists.
 */
package com.dalveren.app.ui.home;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixtefen.android.uikit.tab.cell.TabCell;
import com.ixtefen.android.uikit.tab.cell.TabContentView;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.home.chat.ChatTab_;
import com.dalveren.app.ui.home.react.ReactTabView;
import com.dalveren.app.ui.home.tabcontroller.TabPreloadConfig;
import com.dalveren.monitor.trace.Tracer;

import kotlin.jvm.functions.Function0;

public final class LazyTabView extends TabContentView {
  public TabCell innerView;
  public Function0<? extends TabCell> innerViewFactory;
  public boolean resumed = false;
  public int initAttempts = 0;
  public boolean inflated = false;

  public int subIndex;
  public com.google.gson.JsonObject pendingJumpParams = null;

  public LazyTabView(BaseActivity baseActivity, Function0<? extends TabCell> innerViewFactory) {
    super(baseActivity);
    this.innerViewFactory = innerViewFactory;
    scheduleInflate();
  }

  // Retries once per second until the configured number of attempts is reached, then inflates.
  public final void scheduleInflate() {
    if (!resumed) {
      // With a configured value of 3, the runs at 0 s, 1 s and 2 s re-post and the run at 3 s
      // inflates. With 0, the constructor inflates at once.
      if (initAttempts < ((Number) TabPreloadConfig.tabInitDelaySec.getValue()).intValue()) {
        postDelayed(new Runnable() {
          @Override
          public final void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              Tracer.begin("run", "com/dalveren/app/ui/home/LazyTabView$1", "runnable");
            }
            scheduleInflate();
            if (onMainThread) {
              Tracer.end("run", "com/dalveren/app/ui/home/LazyTabView$1", "runnable");
            }
          }
        }, 1000);
      } else {
        ensureInflated();
      }
      initAttempts++;
    } else {
      ensureInflated();
    }
  }

  public final void ensureInflated() {
    if (!inflated) {
      // Set before the factory runs, so any later call returns without building a second inner
      // view.
      inflated = true;
      innerView = innerViewFactory.invoke();
      // Replays a subIndex set before inflation onto the new inner view.
      setSubIndex(subIndex);

      addView(innerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));

      if (pendingJumpParams != null) {
        setJumpParams(pendingJumpParams);
      }

      // A tab shown before inflation gives the inner view the onShow it missed.
      if (resumed) {
        if (innerView != null) {
          innerView.onShow();
        }
      }
    }
  }

  @Override
  public final void onHide() {
    resumed = false;
    if (innerView != null) {
      innerView.onHide();
    }
  }

  @Override
  public final void onDestroy() {
    if (innerView != null) {
      innerView.onDestroy();
    }
  }

  /**
   * Only marks the tab shown; if the inner view is not built yet, the next posted scheduleInflate
   * run inflates it and ensureInflated delivers onShow.
   */
  @Override
  public final void onShow() {
    Activity activity = (Activity) getContext();
    resumed = true;
    if (innerView != null) {
      innerView.onShow();
    }
  }

  /**
   * Returns 0 when the inner view is absent or not a ReactTabView.
   */
  public int getReactTag() {
    if (innerView != null && innerView instanceof ReactTabView) {
      ReactTabView rtv = (ReactTabView) innerView;
      return rtv.getReactTag();
    }
    return 0;
  }

  /**
   * A React tab receives the params at once. Before inflation they are kept for ensureInflated to
   * apply, and for an inflated non-React tab they are dropped.
   */
  public void setJumpParams(com.google.gson.JsonObject params) {
    if (isReactTab()) {
      ReactTabView rtv = (ReactTabView) innerView;
      rtv.setJumpParams(params);
      pendingJumpParams = null;
    } else if (innerView == null) {
      pendingJumpParams = params;
    }
  }

  /**
   * Always stored, but applied only to a chat tab and only when non-negative.
   */
  public void setSubIndex(int subIndex) {
    this.subIndex = subIndex;
    if(subIndex >= 0 && innerView instanceof ChatTab_){
      ((ChatTab_) innerView).setSelectedIndex(subIndex);
    }
  }

  public final boolean isReactTab() {
    return innerView != null && innerView instanceof ReactTabView;
  }

  public TabCell getInnerView() {
    return innerView;
  }
}
