package com.dalveren.app.domain.interactor.noti;

import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.util.EventBusHelper;

import kotlin.Unit;

/**
 * Forgets the unread state of one opened entry (an action or a group) of a category and sends the
 * badges as they then stand.
 */
public final class NotiUnreadRemoveInteractor extends BackgroundInteractor {
    public final NotiStore notiStore;

    public NotiUnreadRemoveInteractor(EventBusHelper eventBus, NotiStore notiStore) {
        super(eventBus);
        this.notiStore = notiStore;
    }

    @Override
    public final Object onExecute(BackgroundInteractor.InteractorParams params) {
        NotiUnreadRemoveRequest request = (NotiUnreadRemoveRequest) params;
        notiStore.remove(request.actionCategory, request.id, true);
        return Unit.INSTANCE;
    }

    public static final class NotiUnreadRemoveRequest extends BackgroundInteractor.InteractorParams {
        public final int actionCategory;
        public final long id;

        public NotiUnreadRemoveRequest(int actionCategory, long id) {
            super("NotiUnreadRemoveInteractor_" + id, "NotiUnreadRemoveInteractor", 0, false);
            this.actionCategory = actionCategory;
            this.id = id;
        }
    }
}
