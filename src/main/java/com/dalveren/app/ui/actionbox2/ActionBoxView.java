package com.dalveren.app.ui.actionbox2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.base.ExpandableActionAdapter;
import com.dalveren.app.ui.home.HomeComponent;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.HasComponent;
import com.dalveren.app.util.Attachable;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import dagger.Lazy;

/**
 * One action box folder of the home screen: the folder's banner, a list of its actions grouped
 * by parent, a progress wheel while a page loads and an empty view. ActionBoxViewImpl inflates
 * new_action_box_layout and binds the views; setUpView then injects the view through the host
 * activity's HomeComponent and hands the view to its presenter, which loads the actions of the
 * folder type given at construction.
 */
public class ActionBoxView extends FrameLayout implements ExpandableActionAdapter.ActionBoxListener {

    /** The folder type (actionType) this view lists. */
    public final int feed;

    public RecyclerView recyclerView;
    public View placeholderView;
    public View emptyView;
    public TextView titleText;
    public ImageView iconImage;
    public View container;
    public TextView subtitleText;

    public Navigator navigator;
    public com.dalveren.navigator.Navigator routeNavigator;
    public LoadingController loadingController;
    public Attachable networkMonitor;
    public TabTracker tracker;
    public PageTracker pageTracker;
    public Lazy<ActionBoxPresenter> presenterFactory;
    public Lazy<?> counterFactory;

    public ActionBoxPresenter presenter;
    public ActionContentAdapter adapter;

    public ActionBoxView(Context context, int feed) {
        super(context);
        this.feed = feed;
    }

    /**
     * Runs once the views are bound. The host activity must implement HasComponent with a
     * HomeComponent, or the cast throws ClassCastException.
     */
    public void setUpView() {
        ((HomeComponent) ((HasComponent) getContext()).get()).inject(this);
        adapter = new ActionContentAdapter();
        adapter.listener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        presenter = presenterFactory.get();
        presenter.onFolderTypeSelected(feed);
        presenter.initView();
        presenter.update(this);
        // The first page: paging starts from the top and the progress wheel shows until it loads.
        presenter.onLoadMore();
    }

    public void onShow() {
        if (presenter != null) {
            presenter.onShow();
        }
    }

    public void onHide() {
        if (presenter != null) {
            presenter.onHide();
        }
    }

    /** Stops the presenter's work for the page (as onHide); the host activity calls it. */
    public void stopPresenter() {
        onHide();
    }

    /** Has the presenter load the page's content again (as onShow); the host activity calls it. */
    public void loadContent() {
        onShow();
    }

    @Override
    public void onDetachedFromWindow() {
        onHide();
        super.onDetachedFromWindow();
    }
}
