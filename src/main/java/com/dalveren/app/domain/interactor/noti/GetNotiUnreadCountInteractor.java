package com.dalveren.app.domain.interactor.noti;

import com.ixtefen.andriod.appkit.eventbus.AppEvents.NotiBadgeEvent;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo;
import com.dalveren.app.data.viewmodel.noti.NotiFolderInfo;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.util.EventBusHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the notifications' unread badge from NotiStore and sends it as the noti badge event. The
 * total is the sum over the folders; a folder passed in the params is reported as the one whose
 * count changed, with its own count.
 */
public final class GetNotiUnreadCountInteractor extends BackgroundInteractor {
    @NotNull
    public final NotiStore notiStore;

    public GetNotiUnreadCountInteractor(@NotNull EventBusHelper eventBus, @NotNull NotiStore notiStore) {
        super(eventBus);
        this.notiStore = notiStore;
    }

    @Override
    public final Object onExecute(@NotNull BackgroundInteractor.InteractorParams data) {
        NotiUnreadCountParams params = (NotiUnreadCountParams) data;
        int total = notiStore.getTotalUnreadCount();
        NotiFolderInfo folder = params.updatedNotiFolder;
        if (folder == null) {
            return new NotiBadgeInfo(-1, total, total, null);
        }
        int folderId = folder.getNotiFolderId();
        return new NotiBadgeInfo(folderId, notiStore.getUnreadCount(folderId), total, folder);
    }

    @Override
    public final void onSyncResult(Object result) {
        NotiBadgeEvent event = eventBus.getBus().notiBadgeEvent;
        event.data = (NotiBadgeInfo) result;
        event.send();
    }

    /** One read of the badge; runs one at a time, a newer request replacing a waiting one. */
    public static final class NotiUnreadCountParams extends BackgroundInteractor.InteractorParams {
        public final NotiFolderInfo updatedNotiFolder;

        public NotiUnreadCountParams(NotiFolderInfo updatedNotiFolder) {
            super("GetNotiUnreadCountInteractor", "GetNotiUnreadCountInteractor", 0, true);
            this.updatedNotiFolder = updatedNotiFolder;
        }
    }
}
