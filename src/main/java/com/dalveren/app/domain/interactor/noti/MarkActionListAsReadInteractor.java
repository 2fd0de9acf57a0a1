package com.dalveren.app.domain.interactor.noti;

import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.util.EventBusHelper;

import java.util.List;

import kotlin.Unit;

/**
 * Marks the given actions read on the device: each stops counting as action-required unread and
 * leaves the unread actions waiting to be saved.
 */
public final class MarkActionListAsReadInteractor extends BackgroundInteractor {
    public final NotiStore notiStore;

    public MarkActionListAsReadInteractor(EventBusHelper eventBus, NotiStore notiStore) {
        super(eventBus);
        this.notiStore = notiStore;
    }

    @Override
    public final Object onExecute(BackgroundInteractor.InteractorParams params) {
        for (Long id : ((MarkActionListAsReadParams) params).actionIds) {
            notiStore.unreadCounter.markActionRequiredRead(id);
            notiStore.unreadStore.removePending(id);
        }
        return Unit.INSTANCE;
    }

    public static final class MarkActionListAsReadParams extends BackgroundInteractor.InteractorParams {
        public final List<Long> actionIds;

        public MarkActionListAsReadParams(List<Long> actionIds) {
            super("MarkActionListAsReadInteractor", "MarkActionListAsReadInteractor", 0, false);
            this.actionIds = actionIds;
        }
    }
}
