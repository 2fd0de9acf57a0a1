package com.dalveren.app.domain.interactor.noti;

import com.ixtefen.andriod.appkit.eventbus.AppEvents.FolderNotiBadgeEvent;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.data.viewmodel.noti.FolderNotiBadgeInfo;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.util.EventBusHelper;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the unread count of the notification folders from NotiStore and sends them as the folder
 * badge event: every folder, or only the one folder type the request names.
 */
public final class FolderUnreadCountInteractor extends BackgroundInteractor {
    @NotNull
    public final NotiStore notiStore;

    public FolderUnreadCountInteractor(@NotNull EventBusHelper eventBus, @NotNull NotiStore notiStore) {
        super(eventBus);
        this.notiStore = notiStore;
    }

    @Override
    public final Object onExecute(@NotNull BackgroundInteractor.InteractorParams data) {
        FolderUnreadCountRequest request = (FolderUnreadCountRequest) data;
        if (request.folderType == null) {
            return new FolderNotiBadgeInfo(notiStore.getFolderUnreadCounts());
        }
        Map<Integer, Integer> counts = new HashMap<>();
        counts.put(request.folderType, notiStore.getUnreadCount(request.folderType));
        return new FolderNotiBadgeInfo(counts);
    }

    @Override
    public final void onSyncResult(Object result) {
        FolderNotiBadgeEvent event = eventBus.getBus().folderNotiBadgeEvent;
        event.data = (FolderNotiBadgeInfo) result;
        event.send();
    }

    /** A read of the folder badges; null folderType reads every folder. */
    public static final class FolderUnreadCountRequest extends BackgroundInteractor.InteractorParams {
        public final Integer folderType;

        public FolderUnreadCountRequest(Integer folderType) {
            super("FolderUnreadCountInteractor", "FolderUnreadCountInteractor", 0, true);
            this.folderType = folderType;
        }
    }
}
