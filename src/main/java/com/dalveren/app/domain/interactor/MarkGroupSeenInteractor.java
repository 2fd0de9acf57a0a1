package com.dalveren.app.domain.interactor;

import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.util.EventBusHelper;

import java.util.Map;

import kotlin.Unit;

/**
 * Marks a group of actions seen when the action box first shows it: the group's entry and every
 * action stored as its child (ActionIdListStore.parentActionMap) stop counting as unread.
 */
public final class MarkGroupSeenInteractor extends BackgroundInteractor {
    public final ActionIdListStore actionIdListStore;
    public final NotiStore notiStore;

    public MarkGroupSeenInteractor(EventBusHelper eventBus, ActionIdListStore actionIdListStore, NotiStore notiStore) {
        super(eventBus);
        this.actionIdListStore = actionIdListStore;
        this.notiStore = notiStore;
    }

    /** Queues the marking on the background executor. */
    public final void run(Params params) {
        execute(params);
    }

    @Override
    public final Object onExecute(BackgroundInteractor.InteractorParams data) {
        long groupId = ((Params) data).groupId;
        notiStore.unreadCounter.markActionRequiredRead(groupId);
        Map<Long, Long> parents = actionIdListStore.parentActionMap.getValue();
        for (Map.Entry<Long, Long> entry : parents.entrySet()) {
            if (entry.getValue() != null && entry.getValue() == groupId) {
                notiStore.unreadCounter.markActionRequiredRead(entry.getKey());
                notiStore.unreadStore.removePending(entry.getKey());
            }
        }
        return Unit.INSTANCE;
    }

    public static final class Params extends BackgroundInteractor.InteractorParams {
        public final long groupId;

        public Params(long groupId) {
            super("MarkGroupSeenInteractor_" + groupId, "MarkGroupSeenInteractor", 0, false);
            this.groupId = groupId;
        }
    }
}
