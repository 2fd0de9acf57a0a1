package com.dalveren.app.ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.luban.common.utils.page.PageTrackingInfo;
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base activity. onCreate first lets the subclass fill the injected fields from the
 * user component (injectComponent), then builds the page: onCreatePage when the subclass uses
 * the page layout (BaseActivity), otherwise onCreateUI. The presenters that the page's views attach
 * to it are shown on resume, hidden on pause and dropped on destroy.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements Attachable, TrackableActivity {

    private final List<BasePresenter> attachedPresenters = new ArrayList<>();

    public EventBusHelper eventBusHelper;
    public EventBusUtil eventBusUtil;
    public Navigator navigator;
    public PageTracker pageTracker;
    public UserSession userSession;
    public LoadingController loadingController;
    public AlertBar alertBar;
    public TabTracker tabTracker;

    /**
     * The page's tracking info: its page name, not transparent. Subclasses with their own page
     * id override getPageTracking.
     */
    private final PageTrackingInfoProvider pageTrackingInfo = new PageTrackingInfoProvider() {
        @Override
        public PageTrackingInfo getPageTrackingInfo() {
            return new PageTrackingInfo(getPageName(), false);
        }
    };

    /**
     * Fills the fields above (and the subclass's own) from the user component. Runs in onCreate,
     * before the page is built. Pages that build their component and inject in initPresenter
     * (ImageCropActivity, WebPageActivity, ActionBoxActivity, ImageBrowserActivity2) have nothing
     * to do here.
     */
    public void injectComponent(AppUserComponent appUserComponent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectComponent(ShopeeApplication.getInstance().getUserComponent());
        initPresenter(ShopeeApplication.getInstance().getUserComponent());
        if (usesPageLayout()) {
            onCreatePage(savedInstanceState);
        } else {
            onCreateUI(savedInstanceState);
        }
    }

    /**
     * Builds the page's presenter (its own component) from the user component. Runs in onCreate
     * right after injectComponent, before the page is built; pages without one leave it as is.
     */
    public void initPresenter(AppUserComponent appUserComponent) {
    }

    /**
     * Whether the page offers pull-to-refresh.
     */
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Whether the page shows an action bar.
     */
    public boolean hasActionBar() {
        return false;
    }

    /**
     * Saves the page's own state into the bundle the system keeps for it; called from
     * onSaveInstanceState.
     */
    public void onSaveData(Bundle outState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveData(outState);
    }

    /**
     * Restores the page's own state from the bundle that onSaveData filled; called from
     * onRestoreInstanceState.
     */
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        onRestoreState(savedInstanceState);
    }

    /**
     * Whether the page is built by onCreatePage (BaseActivity's page layout) instead of
     * onCreateUI.
     */
    public boolean usesPageLayout() {
        return false;
    }

    public void onCreatePage(Bundle savedInstanceState) {
        onCreateUI(savedInstanceState);
    }

    /**
     * Builds the page of an activity that does not use the page layout.
     */
    public void onCreateUI(Bundle savedInstanceState) {
    }

    /**
     * Whether the action bar's home button goes back.
     */
    public boolean canNavigateBack() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && canNavigateBack()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The page name used in tracking and logs: the class's simple name unless the page names
     * itself.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * The web address the page shows; null for a native page.
     */
    public String getPageUrl() {
        return null;
    }

    /**
     * The page type sent with tracking events raised from this page (such as the captcha popup's
     * source page).
     */
    public String getTrackingPageType() {
        return getPageName();
    }

    /** The page type that the page's PageTracker writes into its events. */
    @Override
    public String getTrackingInfo() {
        return getTrackingPageType();
    }

    public PageTrackingInfoProvider getPageTracking() {
        return pageTrackingInfo;
    }

    /**
     * The user's token has expired: the user is logged out and the app restarts to the splash
     * screen.
     */
    public void handleTokenExpired() {
        ShopeeApplication.getInstance().logout(true);
    }

    /**
     * The first step of a restart after the token expired: the user is logged out, without the
     * restart itself (the caller clears the session and restarts to the splash screen).
     */
    public void prepareRestart() {
        ShopeeApplication.getInstance().logout(false);
    }

    /** The page's user session, under the name the token-expired dialog clears before a restart. */
    public UserSession getSessionHandler() {
        return userSession;
    }

    /**
     * The login-failed dialog's "learn more" was chosen; the dialog then opens the support page.
     */
    public void onLoginFailedLearnMore() {
    }

    /**
     * The login-failed dialog was closed without going on: the page closes.
     */
    public void onLoginFailedClose() {
        finish();
    }

    @Override
    public void attach(BasePresenter presenter) {
        if (!attachedPresenters.contains(presenter)) {
            attachedPresenters.add(presenter);
        }
    }

    @Override
    public void detach(BasePresenter presenter) {
        attachedPresenters.remove(presenter);
    }

    /**
     * Whether the page's views are tracked for it; a page that tracks itself (trackView,
     * trackLeave) answers false.
     */
    public boolean shouldTrackPage() {
        return true;
    }

    /** Logs the page's own view event; called each time the page comes on screen. */
    public void trackView() {
    }

    /** Logs the page's own leave event; called each time the page leaves the screen. */
    public void trackLeave() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BasePresenter presenter : new ArrayList<>(attachedPresenters)) {
            presenter.onShow();
        }
        trackView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BasePresenter presenter : new ArrayList<>(attachedPresenters)) {
            presenter.onHide();
        }
        trackLeave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        attachedPresenters.clear();
    }
}
