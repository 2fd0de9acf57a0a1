package com.dalveren.app.ui.actionbox2.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalveren.app.ui.actionbox2.ActionBoxPresenter;
import com.dalveren.app.ui.actionbox2.view.head.ActionBoxHeadView;

/**
 * The buyer action box page that a folder presenter (BuyerActionBoxPresenter) shows: the head with
 * the folder rows, whose previews the probe results update, and the read-all action that the
 * read-all dialog (DialogCallback) confirms.
 */
public class ActionBoxBaseView extends FrameLayout {
    public ActionBoxHeadView mHeaderView;
    public ActionBoxPresenter presenter;

    public ActionBoxBaseView(Context context) {
        super(context);
        mHeaderView = new ActionBoxHeadView(context);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ActionBoxHeadView getMHeaderView() {
        return mHeaderView;
    }

    /** Marks every action of the presenter's category read; nothing happens without a presenter. */
    public void readAll() {
        if (presenter != null) {
            presenter.onClearAll();
        }
    }
}
