/*
 * Clears the unread state of one notification category in NotiStore and, when asked, recomputes
 * and publishes the badge counts. onExecute receives a ClearNotiUnreadData and clears the store
 * using its category and reset flags. It then runs the notification and folder unread-count
 * interactors synchronously and puts each result on its bus event. The only constructor of the
 * data class sets every flag to true, so every instance resets both counts and notifies.
 * onSyncResult does nothing.
 */
package com.dalveren.app.domain.interactor.noti;

import com.ixtefen.andriod.appkit.eventbus.AppEvents.FolderNotiBadgeEvent;
import com.ixtefen.andriod.appkit.eventbus.AppEvents.NotiBadgeEvent;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.data.viewmodel.noti.FolderNotiBadgeInfo;
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.util.EventBusHelper;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ClearNotiUnreadInteractor extends BackgroundInteractor {
    @NotNull
    public final NotiStore notiStore;
    @NotNull
    public final GetNotiUnreadCountInteractor notiBadgeInteractor;
    @NotNull
    public final FolderUnreadCountInteractor folderBadgeInteractor;

    public ClearNotiUnreadInteractor(@NotNull EventBusHelper dataManager,
                                     @NotNull NotiStore notiStore,
                                     @NotNull GetNotiUnreadCountInteractor notiBadgeInteractor,
                                     @NotNull FolderUnreadCountInteractor folderBadgeInteractor) {
        super(dataManager);
        this.notiStore = notiStore;
        this.notiBadgeInteractor = notiBadgeInteractor;
        this.folderBadgeInteractor = folderBadgeInteractor;
    }

    /**
     * The cast means any other InteractorParams subtype throws ClassCastException here.
     */
    @Override
    public final Object onExecute(@NotNull BackgroundInteractor.InteractorParams data) {
        ClearNotiUnreadData clearDataRequest = (ClearNotiUnreadData) data;
        this.notiStore.clearUnreadStatus(clearDataRequest.actionCategory, clearDataRequest.resetRemoteCount, clearDataRequest.resetLocalCount);
        // The badge interactors run only after clearUnreadStatus has returned.
        if (clearDataRequest.notify) {
            // Get unread badge info and emit it
            NotiBadgeEvent notiBadgeEvent = eventBus.getBus().notiBadgeEvent;
            // Both count interactors get a null request argument, and their results are cast to
            // the badge info types the events hold.
            notiBadgeEvent.data = (NotiBadgeInfo) this.notiBadgeInteractor.executeSync(new GetNotiUnreadCountInteractor.NotiUnreadCountParams(null));
            notiBadgeEvent.send();
            // Get folder badge info and emit it
            FolderNotiBadgeEvent folderBadgeEvent = eventBus.getBus().folderNotiBadgeEvent;
            folderBadgeEvent.data = (FolderNotiBadgeInfo) this.folderBadgeInteractor.executeSync(new FolderUnreadCountInteractor.FolderUnreadCountRequest(null));
            folderBadgeEvent.send();
        }
        // The return value is unused because onSyncResult below ignores it.
        return Unit.INSTANCE;
    }

    @Override
    public final void onSyncResult(Object ignored) {

    }


    /**
     * Parameters for one clear. equals and hashCode cover all four fields, so two requests for the
     * same category compare equal.
     */
    public static final class ClearNotiUnreadData extends BackgroundInteractor.InteractorParams {
        public final int actionCategory;
        public final boolean resetRemoteCount;
        public final boolean resetLocalCount;
        public final boolean notify;

        public ClearNotiUnreadData(int actionCategory) {
            // The first key embeds the category: category 3 gives
            // "ClearNotiUnreadStatusInteractor_3", so requests for different categories carry
            // different keys.
            super("ClearNotiUnreadStatusInteractor_" + actionCategory, "ActionGetIDListInteractor", 0, false);
            this.actionCategory = actionCategory;
            this.resetRemoteCount = true;
            this.resetLocalCount = true;
            this.notify = true;
        }

        @Override
        @NotNull
        public final String toString() {
            // For category 3 this yields "Data(actionCate=3, resetRemoteCount=true,
            // resetLocalCount=true, notify=true)".
            return new StringBuilder("Data(actionCate=").append(this.actionCategory).append(", resetRemoteCount=").append(this.resetRemoteCount).append(", resetLocalCount=").append(this.resetLocalCount).append(", notify=").append(this.notify).append(')').toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof ClearNotiUnreadData)) {
                return false;
            } else {
                ClearNotiUnreadData other = (ClearNotiUnreadData) obj;
                if (this.actionCategory != other.actionCategory) {
                    return false;
                } else if (this.resetRemoteCount != other.resetRemoteCount) {
                    return false;
                } else if (this.resetLocalCount != other.resetLocalCount) {
                    return false;
                } else {
                    return this.notify == other.notify;
                }
            }
        }

        @Override
        public final int hashCode() {
            // Uses a 31-multiplier hash with each flag counted as 1 or 0. For category 3 with all
            // flags true: 3*31=93, then (93+1)*31=2914, then (2914+1)*31=90365, plus 1 gives
            // 90366.
            int result = this.actionCategory * 31;
            int remoteFlag = this.resetRemoteCount ? 1 : 0;
            result = (result + (remoteFlag != 0 ? 1 : remoteFlag)) * 31;
            int localFlag = this.resetLocalCount ? 1 : 0;
            result = (result + (localFlag != 0 ? 1 : localFlag)) * 31;
            int notifyFlag = this.notify ? 1 : 0;
            return result + (notifyFlag == 0 ? notifyFlag : 1);
        }
    }
}
