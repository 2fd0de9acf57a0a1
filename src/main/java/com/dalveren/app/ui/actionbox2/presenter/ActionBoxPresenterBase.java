/*
 * Abstract contract for action-box presenters. It is a BasePresenter over ActionBoxView that also
 * acts as an ExpandableHelper item host, and it leaves every user and data callback, from refresh
 * and paging to folder and item events, to subclasses.
 */
package com.dalveren.app.ui.actionbox2.presenter;

import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.actionbox2.ActionBoxView;
import com.dalveren.app.ui.base.BasePresenter;
import com.dalveren.app.ui.common.ExpandableHelper;

public abstract class ActionBoxPresenterBase extends BasePresenter<ActionBoxView> implements ExpandableHelper.ItemHostListener {
    public abstract void onClearAll();

    public abstract void onContentUpdated(ActionContentInfo actionContentInfo, boolean z);

    public abstract void onFolderOpened(long j);

    public abstract void onFolderTypeSelected(int i);

    public abstract void onItemRemoved(long j);

    public abstract void onLoadMore();

    public abstract void onRangeChanged(long j, long j2);

    public abstract void onRefresh();
}
