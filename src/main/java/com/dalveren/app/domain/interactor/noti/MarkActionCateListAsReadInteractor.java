package com.dalveren.app.domain.interactor.noti;

import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.util.EventBusHelper;

import java.util.List;

import kotlin.Unit;

/**
 * Marks every stored action of the given categories read on the device and clears the
 * categories' unread counts, then sends the badges of each.
 */
public final class MarkActionCateListAsReadInteractor extends BackgroundInteractor {
    public final ActionIdListStore actionIdListStore;
    public final NotiStore notiStore;

    public MarkActionCateListAsReadInteractor(EventBusHelper eventBus, ActionIdListStore actionIdListStore,
                                              NotiStore notiStore) {
        super(eventBus);
        this.actionIdListStore = actionIdListStore;
        this.notiStore = notiStore;
    }

    @Override
    public final Object onExecute(BackgroundInteractor.InteractorParams params) {
        for (Integer category : ((MarkActionCateListAsReadRequest) params).categories) {
            for (Long id : actionIdListStore.getActionIds(category)) {
                notiStore.unreadCounter.markActionRequiredRead(id);
                notiStore.unreadStore.removePending(id);
            }
            notiStore.clearUnreadStatus(category, true, false);
            notiStore.sendBadges(category);
        }
        return Unit.INSTANCE;
    }

    public static final class MarkActionCateListAsReadRequest extends BackgroundInteractor.InteractorParams {
        public final List<Integer> categories;

        public MarkActionCateListAsReadRequest(List<Integer> categories) {
            super("MarkActionCateListAsReadInteractor", "MarkActionCateListAsReadInteractor", 0, false);
            this.categories = categories;
        }
    }
}
