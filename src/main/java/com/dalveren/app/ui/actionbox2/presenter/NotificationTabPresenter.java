/*
 * A BasePresenter for NotificationTab whose initView and refreshView do nothing, so it adds no
 * behavior beyond BasePresenter.
 */
package com.dalveren.app.ui.actionbox2.presenter;

import com.dalveren.app.ui.actionbox2.view.NotificationTab;
import com.dalveren.app.ui.base.BasePresenter;

public final class NotificationTabPresenter extends BasePresenter<NotificationTab> {
    @Override // com.dalveren.app.ui.base.BasePresenter
    public final void initView() {
    }

    @Override // com.dalveren.app.ui.base.BasePresenter
    public final void refreshView() {
    }
}
