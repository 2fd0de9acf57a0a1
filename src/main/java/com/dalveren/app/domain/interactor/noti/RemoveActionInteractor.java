package com.dalveren.app.domain.interactor.noti;

import com.ixtefen.andriod.appkit.eventbus.NamedBusEvent;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.network.http.api.ActionApi;
import com.dalveren.app.network.http.data.RemoveActionData;
import com.dalveren.app.network.http.data.noti.ResponseCommonV4;
import com.dalveren.app.util.EventBusHelper;

import java.util.UUID;

import retrofit2.Response;

/**
 * Removes one action (or, with a group id, the group's entry) of a category on the server, then
 * drops it from the stored id list, the content table and the unread state, and announces the
 * result as ACTION_REMOVE_SUCCESS, the event NotificationDeletedProcessor fires for a removal the
 * server reports (a {@link Result2.Success} with the removed entry's id and category, or a
 * {@link Result2.Failed}).
 */
public final class RemoveActionInteractor extends BackgroundInteractor {
    public final ActionApi api;
    public final ActionIdListStore actionIdListStore;
    public final NotiStore notiStore;

    public RemoveActionInteractor(EventBusHelper eventBus, ActionApi api, ActionIdListStore actionIdListStore,
                                  NotiStore notiStore) {
        super(eventBus);
        this.api = api;
        this.actionIdListStore = actionIdListStore;
        this.notiStore = notiStore;
    }

    @Override
    public final Object onExecute(BackgroundInteractor.InteractorParams params) {
        Data data = (Data) params;
        // An action inside a group is listed under its group id, a standalone one under its own.
        long entryId = data.groupId > 0 ? data.groupId : data.actionId;
        try {
            Response<ResponseCommonV4> response = api.removeAction(new RemoveActionData(UUID.randomUUID().toString(),
                    data.actionId, data.groupId > 0 ? data.groupId : null)).execute();
            if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                return new Result2.Failed(entryId, data.actionType);
            }
        } catch (Exception e) {
            AppLogger.d(e);
            return new Result2.Failed(entryId, data.actionType);
        }
        actionIdListStore.removeActionId(data.actionType, entryId);
        try {
            ActionContentDaoHelper.getActionContentDao().getDao().deleteById(data.actionId);
        } catch (Exception e) {
            AppLogger.d(e);
        }
        notiStore.remove(data.actionType, entryId, true);
        return new Result2.Success(entryId, data.actionType);
    }

    @Override
    public final void onSyncResult(Object result) {
        NamedBusEvent event = new NamedBusEvent("ACTION_REMOVE_SUCCESS");
        event.data = result;
        event.fire();
    }

    /** One removal: the category, the action and its group (0 or less for none). */
    public static final class Data extends BackgroundInteractor.InteractorParams {
        public final int actionType;
        public final long actionId;
        public final long groupId;

        public Data(int actionType, long actionId, long groupId) {
            super("RemoveActionInteractor_" + actionId, "RemoveActionInteractor", 0, false);
            this.actionType = actionType;
            this.actionId = actionId;
            this.groupId = groupId;
        }
    }

    /** The outcome of a removal: the id of the removed list entry and its category. */
    public abstract static class Result2 {
        public final long unreadId;
        public final Integer actionCate;

        Result2(long unreadId, int actionCategory) {
            this.unreadId = unreadId;
            this.actionCate = actionCategory;
        }

        public static final class Success extends Result2 {
            public Success(long unreadId, int actionCategory) {
                super(unreadId, actionCategory);
            }
        }

        public static final class Failed extends Result2 {
            public Failed(long unreadId, int actionCategory) {
                super(unreadId, actionCategory);
            }
        }
    }
}
