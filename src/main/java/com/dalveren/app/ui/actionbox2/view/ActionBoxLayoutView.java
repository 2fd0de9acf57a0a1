package com.dalveren.app.ui.actionbox2.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.app.ui.actionbox2.ActionBoxViewImpl;
import com.dalveren.app.ui.actionbox2.track.UnreadTracker;

/**
 * The page of BuyerNotificationActivity: the notification list of the pay-updates folder
 * (category 51), opened from the source named by the launching intent's tag, which the page's
 * tracking events then carry.
 */
public class ActionBoxLayoutView extends FrameLayout {
    // The pay-updates folder: the action category that ActionRequiredView names ShopeePayUpdatesFolder.
    public static final int FEED = 51;

    public final String fromSourceTag;
    public final ActionBoxViewImpl contentView;

    public ActionBoxLayoutView(Context context, String fromSourceTag) {
        super(context);
        this.fromSourceTag = fromSourceTag;
        UnreadTracker.fromSource = fromSourceTag == null ? "" : fromSourceTag;
        contentView = new ActionBoxViewImpl(context, FEED);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView.onFinishInflate();
    }

    public void loadContent() {
        contentView.loadContent();
    }

    public void stopPresenter() {
        contentView.stopPresenter();
    }
}
