/*
 * Base for pages that sit inside a page layout: onCreatePage builds the layout, installs its root
 * view as the activity content and then calls onPageCreated, where subclasses add views through
 * setPageView. The layout is kept in actionBarHolder and gets resume, pause and destroy after the
 * activity's own callbacks. Subclasses tune it by overriding createPageLayout, isActionBarEnabled
 * and onActionBarConfigured; the nested layout variants differ in how they build and configure the
 * action bar.
 */
package com.dalveren.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixtefen.android.appkit.tools.helper.UiHelper;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarImpl;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.autotracker.interfaces.AutoTrackerInfo;

public abstract class BaseActivity extends BaseActivity2 {

    public com.google.android.play.core.splitinstall.SplitInstallHelper splitInstallManager;
    /**
     * Null until onCreatePage runs; getDrawer and setPageView need it set, while the lifecycle
     * hooks check for null.
     */
    public PageView actionBarHolder;
    public DataStoreHolder toolbarHelper;

    public final ActionBar getActionBarOrNull() {
        if (this.actionBarHolder == null) {
            return null;
        } else {
            return this.actionBarHolder.getActionBar();
        }
    }

    public final DrawerLayout getDrawer() {
        return this.actionBarHolder.getDrawer();
    }

    /**
     * Off by default; the nested layouts read this through their context.
     */
    public boolean isActionBarEnabled() {
        return false;
    }

    /**
     * Default layout; override to supply another PageView.
     */
    public PageView createPageLayout() {
        return new PlainActionBarDelegate(this);
    }

    public abstract void onPageCreated(Bundle savedInstanceState);

    @Override
    public void onCreatePage(Bundle savedInstanceState) {
        this.actionBarHolder = this.createPageLayout();
        // The layout's root view becomes the window content before onPageCreated runs, so
        // subclasses add views into the layout, not the window.
        super.setContentView(this.actionBarHolder.getActionView());
        this.onPageCreated(savedInstanceState);
    }

    public void onActionBarConfigured(ActionBar.ActionBarConfig actionBarCallback) {
    }

    /**
     * Whether the page needs the network to show; a page that works offline returns false.
     */
    public boolean isNetworkRequired() {
        return true;
    }

    /**
     * The page's auto-tracking info; null when the page has none.
     */
    public AutoTrackerInfo getAutoTracker() {
        return null;
    }

    @Override
    public boolean usesPageLayout() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        try {
            // A failure inside the base resume is reported as non-fatal and swallowed, so the page
            // layout still gets its resume.
            super.onResume();
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        // The page layout hands resume, pause and destroy on to a page content that takes them
        // (PageLifecycle); an activity built by onCreateUI has no page layout.
        if (actionBarHolder != null) {
            actionBarHolder.onResume2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (actionBarHolder != null) {
            actionBarHolder.onPause2();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionBarHolder != null) {
            actionBarHolder.onDestroy();
        }
    }

    @Override
    @Deprecated
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public final void setPageView(View view) {
        // Requires onCreatePage to have run and toolbarHelper and splitInstallManager to be set,
        // since each is dereferenced below.
        this.actionBarHolder.setContentView(view);

        DataStoreHolder dataStore = this.toolbarHelper;
        this.actionBarHolder.getActionView();
        DataStoreHolder.RenderType renderType = DataStoreHolder.RenderType.RN;
        dataStore.getClass();
        if (!(view instanceof com.dalveren.app.ui.webview.WebViewActivity)
                && !(view instanceof com.dalveren.app.ui.common.PageContentView)
                && !(view instanceof com.dalveren.app.ui.home.BaseHomeView)) {
            int value = UiHelper.baseValue;
        }

        com.google.android.play.core.splitinstall.SplitInstallHelper installManager = this.splitInstallManager;
        this.actionBarHolder.getActionView();
        installManager.getClass();
    }

    public static final class DefaultActionBarDelegate extends ActionBarLayout {

        @Override
        public final void setActionBarCallback(ActionBar.ActionBarConfig callback) {
            super.setActionBarCallback(callback);
        }

        public DefaultActionBarDelegate(Context context) {
            super(context);
        }
    }

    /**
     * Layout variant that builds an ActionBarImpl, ignores configuration calls and takes
     * enablement from the hosting BaseActivity.
     */
    public static final class NavActionBarDelegate extends BasePageLayout {

        @Override
        public final void setActionBarCallback(ActionBar.ActionBarConfig callback) {
            super.setActionBarCallback(callback);
        }

        @Override
        public final void onConfigureActionBar(ActionBar.ActionBarConfig callback) {}

        @Override
        public final boolean isActionBarEnabled() {
            // getContext must be a BaseActivity, or the cast throws.
            return ((BaseActivity) this.getContext()).isActionBarEnabled();
        }

        @Override
        public final ActionBar createActionBar(Context context) {
            return  new ActionBarImpl(context);
        }

        public NavActionBarDelegate(Context context) {
            super(context);
        }
    }

    /**
     * Default variant from createPageLayout: it forwards action bar configuration to the
     * activity's onActionBarConfigured hook and asks the activity whether the bar is enabled.
     */
    public static final class PlainActionBarDelegate extends BasePageLayout {

        @Override
        public final void onConfigureActionBar(ActionBar.ActionBarConfig callback) {
            ((BaseActivity) getContext()).onActionBarConfigured(callback);
        }

        @Override
        public final boolean isActionBarEnabled() {
            return ((BaseActivity) getContext()).isActionBarEnabled();
        }

        public PlainActionBarDelegate(Context context) {
            super(context);
        }
    }
}
