/*
 * Connects event bus topics to the home presenter and its bound view. Each handler is a final
 * anonymous EventBusHandler, so the same instance is passed to both subscribe and unsubscribe. At
 * event time each handler reads presenter.value or calls presenter methods. register and
 * unregister add and remove the six network-bus subscriptions, and HomePresenter calls them from
 * refreshView and initView. registerUiEvents adds three UI-bus subscriptions, which
 * HomePresenter.onShow later removes directly. Handlers use presenter.value with no check, so
 * events are expected only while a view is bound.
 */
package com.dalveren.app.ui.home;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.google.gson.JsonObject;
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo;
import com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;
import com.dalveren.app.manager.LoginStoreHolder;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.ui.home.bottom.BottomNavItemView;

import text.LogHelper;

public final class HomeEventHandler implements IEventHandler {
    /**
     * All the handlers below share this presenter and reach it through HomeEventHandler.this when
     * an event fires.
     */
    public final HomePresenter presenter;

    public HomeEventHandler(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public final EventBusHandler actionBoxHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            com.dalveren.app.ui.home.HomePresenter presenter = com.dalveren.app.ui.home.HomeEventHandler.this
                    .presenter;
            // Users with a saved login get no reaction. Everyone else sees the sign-in dialog,
            // using the bound view's context and the action box message.
            if (!LoginStoreHolder.hasSavedLogin()) {
                DialogHelper.showSignInDialog(presenter.value.getContext(),
                        R.string.sp_login_msg_actionbox);
            }
        }
    };

    /**
     * Clears the me-tab badge each time the me tab is shown. The event payload is ignored.
     */
    public final EventBusHandler meTabShowHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            com.dalveren.app.ui.home.HomePresenter presenter = com.dalveren.app.ui.home.HomeEventHandler.this
                    .presenter;
            BaseHomeView presenterView = presenter.value;
            presenterView.setShowMeTabBadge(false);
        }
    };

    public final EventBusHandler tabRedDotHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            // The payload must be a String tab name, or the cast throws. Whether a dot shows comes
            // from followCounter, not from the event.
            String tabName = (String) event.data;
            com.dalveren.app.ui.home.HomePresenter presenter = com.dalveren.app.ui.home.HomeEventHandler.this
                    .presenter;

            final BaseHomeView homeView = presenter.value;
            boolean shouldShowDot = presenter.followCounter.isDotShown();
            // indexOfTab returns -1 when the tab is absent, and then nothing happens.
            if (homeView.tabController.indexOfTab(tabName) != -1) {
                BottomNavItemView navItem = homeView.bottomNav.getNavItem(
                        homeView.tabController.indexOfTab(tabName));
                if (navItem != null) {
                    // The badge's layout params are cast to ConstraintLayout.LayoutParams, so the
                    // badge must sit in a ConstraintLayout or the cast throws.
                    ViewGroup.MarginLayoutParams
                            params = (ConstraintLayout.LayoutParams) navItem.getBadgeView()
                            .getLayoutParams();
                    // Margins are changed only when switching into dot mode, so repeated events
                    // skip the re-layout. Example: shouldShowDot is true and dotMode is false, so
                    // top and left margins become SampleTimestamps.spacing before setNumberDot(1).
                    // If shouldShowDot is false, only setNumberDot(0) runs and the margins stay as
                    // they are.
                    if (shouldShowDot && !navItem.getBadgeView().dotMode) {
                        int margin = SampleTimestamps.spacing;
                        params.setMargins(margin, margin, 0, 0);
                        navItem.getBadgeView().setLayoutParams(params);
                        navItem.getBadgeView().requestLayout();
                    }
                    navItem.getBadgeView().setNumberDot(shouldShowDot ? 1 : 0);
                }
            }
        }
    };

    public final EventBusHandler notiUnreadHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            // The payload must be a NotiBadgeInfo. This handler and the next two differ only in
            // topic and log text, and all three write the same notification badge, so the latest
            // event wins.
            NotiBadgeInfo badgeInfo = (NotiBadgeInfo) event.data;
            com.dalveren.app.ui.home.HomePresenter presenter = com.dalveren.app.ui.home.HomeEventHandler.this
                    .presenter;
            // Updates filtered out by shouldIgnoreUnreadUpdate are logged and dropped before any
            // badge, web or native-home change.
            if (HomePresenter.shouldIgnoreUnreadUpdate(badgeInfo)) {
                LogHelper.logInfo("HomePresenter", "onNotUnreadCountUpdate, shouldIgnoreUpdateUnreadCount");
                return;
            }

            // Only the total unread count is used. Per-category fields of badgeInfo are not read
            // here.
            int newCount = badgeInfo.getTotalUnreadCount();
            presenter.updateUnreadCount(newCount);
        }
    };

    public final EventBusHandler actionBadgeHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            NotiBadgeInfo badgeInfo = (NotiBadgeInfo) event.data;
            com.dalveren.app.ui.home.HomePresenter presenter = com.dalveren.app.ui.home.HomeEventHandler.this
                    .presenter;
            // Uses the same regional filter as the unread-count handler, so an ignored action
            // badge update leaves the shared count unchanged.
            if (HomePresenter.shouldIgnoreUnreadUpdate(badgeInfo)) {
                LogHelper.logInfo("HomePresenter", "onActionBadgeUpdate, shouldIgnoreUpdateUnreadCount");
                return;
            }

            int newCount = badgeInfo.getTotalUnreadCount();
            presenter.updateUnreadCount(newCount);
        }
    };

    public final EventBusHandler activityBadgeHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            NotiBadgeInfo badgeInfo = (NotiBadgeInfo) event.data;
            com.dalveren.app.ui.home.HomePresenter presenter = com.dalveren.app.ui.home.HomeEventHandler.this
                    .presenter;
            // Uses the same regional filter, so activity badge updates cannot override the count
            // in filtered cases.
            if (HomePresenter.shouldIgnoreUnreadUpdate(badgeInfo)) {
                LogHelper.logInfo("HomePresenter", "onActivityBadgeChanged, shouldIgnoreUpdateUnreadCount");
                return;
            }

            int newCount = badgeInfo.getTotalUnreadCount();
            presenter.updateUnreadCount(newCount);
        }
    };

    public final EventBusHandler activityRemovedHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            // The payload is unboxed from Long, so a null or non-Long payload throws before the
            // refetch.
            long activityId = (Long) event.data;
            final HomePresenter presenter = com.dalveren.app.ui.home.HomeEventHandler.this.presenter;
            // Rather than adjusting the badge locally, this issues a fresh unread-count request
            // with null params.
            presenter.notiInteractor.execute(new GetNotiUnreadCountInteractor.NotiUnreadCountParams(null));
        }
    };

    public final EventBusHandler actionRemoveHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            RemoveActionInteractor.Result2 result = (RemoveActionInteractor.Result2) event.data;
            final com.dalveren.app.ui.home.HomePresenter presenter = com.dalveren.app.ui.home.HomeEventHandler.this.presenter;

            // Only a Success result triggers the refetch. Any other Result2 variant is ignored.
            if (result instanceof RemoveActionInteractor.Result2.Success) {
                presenter.notiInteractor.execute(new GetNotiUnreadCountInteractor.NotiUnreadCountParams(null));
            }
        }
    };

    public final EventBusHandler mallTabRedirectHandler = new EventBusHandler() {
        public final void onEvent(final BusEvent event) {
            // The payload must be a Pair whose second element is a JsonObject of jump parameters.
            // The first element is not read.
            Pair pair = (Pair) event.data;
            BaseHomeView presenterView = com.dalveren.app.ui.home.HomeEventHandler.this.presenter.value;
            String currentTabId = presenterView.getCurrentTabId();
            // The jump is dispatched along with the tab that is current when the event arrives.
            presenterView.dispatchJumpParams((JsonObject) pair.second, currentTabId);
        }
    };

    /**
     * Called from HomePresenter.onHide. The matching unsubscribes are in HomePresenter.onShow, so
     * a topic added here must also be removed there.
     */
    public final void registerUiEvents() {
        EventBus.subscribe("ACTION_BAR_ACTION_BOX_PRIMARY", this.actionBoxHandler,
                EventBus.BusType.UI_BUS);
        EventBus.subscribe("ME_TAB_SHOW", this.meTabShowHandler, EventBus.BusType.UI_BUS);
        EventBus.subscribe("MALL_TAB_REDIRECT_PARAM", this.mallTabRedirectHandler,
                EventBus.BusType.UI_BUS);
    }

    /**
     * Called from HomePresenter.refreshView. Each topic, handler and bus type here must match an
     * entry in unregister, or a handler stays subscribed.
     */
    public void register() {
        EventBus.subscribe("TAB_ON_NEW_RED_DOT", this.tabRedDotHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("GET_NOTI_UNREAD_COUNT", this.notiUnreadHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("ACTION_REQUIRED_BADGE_UPDATE", this.actionBadgeHandler,
                EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("ACTIVITY_BADGE_UPDATE", this.activityBadgeHandler,
                EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("ACTIVITY_REMOVED_SUCCESS", this.activityRemovedHandler,
                EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("ACTION_REMOVE_SUCCESS", this.actionRemoveHandler,
                EventBus.BusType.NETWORK_BUS);
    }

    /**
     * Mirrors register topic for topic on the network bus. Called from HomePresenter.initView,
     * together with the cookie teardown.
     */
    public void unregister() {
        EventBus.unsubscribe("TAB_ON_NEW_RED_DOT", this.tabRedDotHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("GET_NOTI_UNREAD_COUNT", this.notiUnreadHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("ACTION_REQUIRED_BADGE_UPDATE", this.actionBadgeHandler,
                EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("ACTIVITY_BADGE_UPDATE", this.activityBadgeHandler,
                EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("ACTIVITY_REMOVED_SUCCESS", this.activityRemovedHandler,
                EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("ACTION_REMOVE_SUCCESS", this.actionRemoveHandler,
                EventBus.BusType.NETWORK_BUS);
    }
}
