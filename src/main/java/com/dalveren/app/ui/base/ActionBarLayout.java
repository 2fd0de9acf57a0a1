/*
 * Builds a vertical page with an action bar on top and one content view filling the rest of the
 * height. setContentView and setConstraintLayout attach the content and, when it implements
 * PageLifecycle, keep a weak reference so onPause2, onResume2 and onDestroy are passed on to it.
 * actionBarVisible is shared state: setActionBarCallback sets it, refreshLayout clears it, and
 * setContentView reads it to decide whether to add the bar, so the order of these calls decides
 * whether the bar appears.
 */
package com.dalveren.app.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixtefen.android.appkit.tools.helper.DimensionHelper;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarImpl;
import com.dalveren.app.ui.common.ShadowView;

import java.lang.ref.WeakReference;

public abstract class ActionBarLayout extends LinearLayout implements PageView {
  public View content;
  /**
   * Holds null when the content is not a PageLifecycle, and the lifecycle methods then do nothing;
   * being weak, it does not keep the content alive.
   */
  public WeakReference<PageLifecycle> contentRef = new WeakReference(null);
  public ActionBar actionBar;
  public boolean actionBarVisible = true;
  public ActionBarLayout(Context context) {
    super(context);
    this.setOrientation(LinearLayout.VERTICAL);
    actionBar = new ActionBarImpl(context);
  }

  @Override
  public ActionBar getActionBar() {
    return actionBar;
  }

  @Override
  public void setActionBarCallback(ActionBar.ActionBarConfig config) {
    actionBarVisible = true;
    // With no content yet only the configuration is applied; setContentView attaches the bar
    // later, since actionBarVisible is now true.
    if (this.content == null) {
      this.actionBar.setBuilder(config);
      this.actionBar.applyBuilder();
    } else {
      // Removing first lets the bar be added again even if it is already a child, since a view
      // that has a parent cannot be added; index 0 puts it above the content.
      this.removeView(this.actionBar);
      this.addView(this.actionBar, 0,
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, DimensionHelper.ACTION_BAR_HEIGHT));
      this.actionBar.setBuilder(config);
      this.actionBar.applyBuilder();
    }
  }

  @Override
  public ViewGroup getActionView() {
    return this;
  }

  @Override
  public DrawerLayout getDrawer() {
    return null;
  }

  public void setDrawerContent(View view) {}

  @Override
  public ViewGroup getLayoutView() {
    return null;
  }

  @Override
  public void setContentView(View view) {
    this.content = view;
    if (this.content instanceof PageLifecycle) {
      this.contentRef = new WeakReference<>((PageLifecycle) this.content);
    } else {
      this.contentRef = new WeakReference<>(null);
    }
    // Nothing attached earlier is removed here; setConstraintLayout is the path that detaches the
    // previous content first.
    if (actionBarVisible) {
      this.addView(
          this.actionBar,
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, DimensionHelper.ACTION_BAR_HEIGHT));
    }
    // Zero height with weight 1 gives the content all the height left below the bar.
    this.addView(this.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
  }

  @Override
  public final void setConstraintLayout(ConstraintLayout layout) {
    // The old content may sit in the shadow container or directly in this layout, and is detached
    // from whichever holds it; the action bar is left where it was.
    if (content != null) {
      if (content.getParent() == shadowContainer) {
        shadowContainer.removeView(content);
      } else if (content.getParent() == this) {
        this.removeView(content);
      }
    }
    this.content = layout;
    if (this.content instanceof PageLifecycle) {
      this.contentRef = new WeakReference<>((PageLifecycle) this.content);
    } else {
      this.contentRef = new WeakReference<>(null);
    }
    this.addView(this.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
  }

  @Override
  public final void refreshLayout() {
    // The flag is cleared before the null check, so a later setContentView skips the bar even when
    // no content exists yet.
    actionBarVisible = false;
    if (this.content == null) {
      return;
    }
    this.removeView(actionBar);
  }

  public ShadowView shadowContainer;

  @Override
  public ShadowView getShadowContainer() {
    // Created on first request and reused afterwards.
    if (shadowContainer == null) {
      shadowContainer = new ShadowView(getContext());
    }
    return shadowContainer;
  }

  @Override
  public final void onPause2() {
    PageLifecycle p = contentRef.get();
    if (p != null) {
      p.onPause2();
    }
  }

  @Override
  public final void onResume2() {
    PageLifecycle p = contentRef.get();
    if (p != null) {
      p.onResume2();
    }
  }

  @Override
  public final void onDestroy() {
    PageLifecycle p = contentRef.get();
    if (p != null) {
      p.onDestroy();
    }
  }
}
