/*
 * Buyer action-box presenter that refreshes folders by running markAllReadInteractor and owns an
 * ActionBoxEventRegistrar linking it to the bus. Construction registers both the network listeners
 * and the read-all UI listener. The network pair then follows registerBus and unregisterBus, while
 * the read-all listener is removed in prepareBus and added again in releaseBus.
 */
package com.dalveren.app.ui.actionbox2.presenter;

import com.ixtefen.android.appkit.eventbus.EventBus;
import com.dalveren.app.domain.interactor.GetProbeActionInteractor;
import com.dalveren.app.domain.interactor.LoadActionsInteractor;
import com.dalveren.app.domain.interactor.MarkGroupSeenInteractor;
import com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractor;
import com.dalveren.app.domain.interactor.noti.FolderUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.domain.interactor.noti.GetCategoryFolderPreviewInteractor;
import com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.MarkActionCateListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.MarkActionListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveInteractor;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;

import org.jetbrains.annotations.NotNull;

public final class BuyerActionBoxPresenter extends BaseActionBoxPresenter {
    @NotNull
    public final ActionBoxEventRegistrar eventRegistrar2;
    /**
     * A GetProbeActionInteractor; refreshFolders is its only caller in this class.
     */
    @NotNull
    public final GetProbeActionInteractor markAllReadInteractor;

    @Override
    public final void prepareBus() {
        super.prepareBus();
        // Removes the read-all listener directly through the registrar's field, since the
        // registrar's unregister does not cover it.
        EventBus.unregister("ON_BUYER_ORDER_READ_ALL", this.eventRegistrar2.readAllListener, EventBus.BusType.UI_BUS);
    }

    @Override // com.dalveren.app.ui.actionbox2.presenter.BaseActionBoxPresenter
    public final void refreshFolders() {
        GetProbeActionInteractor getProbeActionInteractor = this.markAllReadInteractor;
        // Every refresh runs the interactor with a GetProbeActionParams holding null.
        getProbeActionInteractor.execute(new GetProbeActionInteractor.GetProbeActionParams(null));
    }

    public BuyerActionBoxPresenter(@NotNull GetProbeActionInteractor markAllReadInteractor, @NotNull LoadActionsInteractor loadActionsInteractor, @NotNull MarkGroupSeenInteractor markGroupSeenInteractor, @NotNull GetNotiUnreadCountInteractor notiUnreadCountInteractor, @NotNull FolderUnreadCountInteractor folderUnreadCountInteractor, @NotNull RemoveActionInteractor removeActionInteractor, @NotNull GetActionIdListInteractor actionIdListInteractor, @NotNull MarkActionListAsReadInteractor markActionListAsReadInteractor, @NotNull MarkActionCateListAsReadInteractor markActionCateListAsReadInteractor, @NotNull NotiUnreadRemoveInteractor notiUnreadRemoveInteractor, @NotNull ClearNotiUnreadInteractor clearNotiUnreadInteractor, @NotNull GetCategoryFolderPreviewInteractor folderPreviewInteractor) {
        super(loadActionsInteractor, markGroupSeenInteractor, notiUnreadCountInteractor, folderUnreadCountInteractor, removeActionInteractor, actionIdListInteractor, markActionListAsReadInteractor, markActionCateListAsReadInteractor, notiUnreadRemoveInteractor, clearNotiUnreadInteractor, folderPreviewInteractor);
        this.markAllReadInteractor = markAllReadInteractor;
        // The registrar is given this presenter so its listeners can read the presenter's view and
        // call refreshFolders.
        this.eventRegistrar2 = new ActionBoxEventRegistrar(this);
        // Listeners go live in the constructor, before any bus lifecycle call.
        this.eventRegistrar2.register();
        this.eventRegistrar2.registerReadAllEvent();
    }

    @Override
    public final void registerBus() {
        super.registerBus();
        this.eventRegistrar2.register();
    }

    @Override
    public final void releaseBus() {
        super.releaseBus();
        // Adds back the read-all listener that prepareBus removed.
        this.eventRegistrar2.registerReadAllEvent();
    }

    /**
     * Removes only the network pair; the read-all listener stays until prepareBus.
     */
    @Override
    public final void unregisterBus() {
        super.unregisterBus();
        this.eventRegistrar2.unregister();
    }
}
