/*
 * A runnable that pushes a new count into the ExpandableHelper's listener, which it treats as an
 * ActionBoxPresenter. It then advances the load offset and reloads the action content.
 */
package com.dalveren.app.ui.common;

import com.dalveren.app.ui.actionbox2.ActionBoxPresenter;

public final class ActionBoxUpdateTask implements Runnable {

    public final ExpandableHelper host;
    public final int newValue;

    public ActionBoxUpdateTask(ExpandableHelper host, int newValue) {
        this.host = host;
        this.newValue = newValue;
    }

    @Override
    public final void run() {
        ExpandableHelper helper = this.host;
        int newValue = this.newValue;
        ExpandableHelper.ItemHostListener listener = helper.listener;
        if (listener != null) {
            // Any listener that is not an ActionBoxPresenter makes this cast throw.
            ActionBoxPresenter presenter = (ActionBoxPresenter) listener;
            presenter.pendingCount = newValue;
            // Each run moves the offset forward by a fixed 10, for example 0, then 10, then 20.
            presenter.loadOffset += 10;
            presenter.loadActionContent();
        }
    }
}
