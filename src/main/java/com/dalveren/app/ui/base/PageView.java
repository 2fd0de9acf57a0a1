/*
 * Contract for the page layout an activity sits in: it exposes the root and content views, action
 * bar, shadow container and drawer, takes the page content, and receives page lifecycle calls
 * through PageLifecycle.
 */
package com.dalveren.app.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.common.ShadowView;

public interface PageView extends PageLifecycle {
    void refreshLayout();

    ViewGroup getActionView();

    ActionBar getActionBar();

    ViewGroup getLayoutView();

    ShadowView getShadowContainer();

    DrawerLayout getDrawer();

    void setContentView(View content);

    void setActionBarCallback(ActionBar.ActionBarConfig callback);

    void setConstraintLayout(ConstraintLayout constraintLayout);
}
