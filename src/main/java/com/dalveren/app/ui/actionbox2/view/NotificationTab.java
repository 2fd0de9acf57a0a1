package com.dalveren.app.ui.actionbox2.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.app.data.store.NotiPageStore;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbox2.ActionBoxViewImpl;
import com.dalveren.app.ui.actionbox2.presenter.NotificationTabPresenter;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.home.HomeScreenComponent;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.HasComponent;
import com.dalveren.app.util.Navigator;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The notification page of the home screen's notification tab: the action box list of the main
 * notification folder. The host activity's home component (HomeScreenComponent) fills the fields when the
 * page is built; the host must implement HasComponent with that component.
 */
public class NotificationTab extends FrameLayout {
    /** The main notification folder (ActionBoxActivity's "notification_main"). */
    public static final int MAIN_FOLDER = 51;

    public ShadowView shadowView;
    public UserInfo userInfo;
    public PageTracker pageTracker;
    public ActionBar actionBar;
    public Navigator navigator;
    public NotificationTabPresenter presenter;
    public Attachable networkMonitor;
    public NotiPageStore notiPageStore;

    public final ActionBoxViewImpl contentView;

    public NotificationTab(Context context) {
        super(context);
        ((HomeScreenComponent) ((HasComponent) context).get()).inject(this);
        contentView = new ActionBoxViewImpl(context, MAIN_FOLDER);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView.onFinishInflate();
        presenter.update(this);
    }
}
