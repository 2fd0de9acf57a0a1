package com.dalveren.app.domain.interactor;

import android.util.Pair;

import com.ixtefen.andriod.appkit.eventbus.NamedBusEvent;
import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.RatingStore;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.database.orm.bean.DBActionContent;
import com.dalveren.app.domain.data.InfoMapper;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.ui.actionbox2.ActionBoxPresenter;
import com.dalveren.app.util.EventBusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the stored contents of an action box category, newest first, up to the requested count.
 * Each group whose state is expanded gets the contents of its child actions in its state's
 * actions. The list goes out as ACTION_BOX_ITEMS_LOADED, with the category, for the category's
 * presenter.
 */
public final class LoadActionsInteractor extends BackgroundInteractor {
    public final ActionIdListStore actionIdListStore;
    public final RatingStore ratingStore;

    public LoadActionsInteractor(EventBusHelper eventBus, ActionIdListStore actionIdListStore, RatingStore ratingStore) {
        super(eventBus);
        this.actionIdListStore = actionIdListStore;
        this.ratingStore = ratingStore;
    }

    /** Queues the load on the background executor. */
    public final void run(Params params) {
        execute(params);
    }

    @Override
    public final Object onExecute(BackgroundInteractor.InteractorParams data) {
        Params params = (Params) data;
        List<Long> ids = actionIdListStore.getActionIds(params.actionType);
        List<ActionContentInfo> items = toInfos(ActionContentDaoHelper.findByIds(
                new ArrayList<>(ids.subList(0, Math.min(params.count, ids.size())))));
        Map<Long, Long> parents = actionIdListStore.parentActionMap.getValue();
        for (ActionContentInfo item : items) {
            ActionBoxPresenter.GroupState state = params.groupStates.get(item.getGroupId());
            if (state != null && state.expanded) {
                List<Long> childIds = new ArrayList<>();
                for (Map.Entry<Long, Long> entry : parents.entrySet()) {
                    if (entry.getValue() != null && entry.getValue() == item.getGroupId()) {
                        childIds.add(entry.getKey());
                    }
                }
                state.actions = toInfos(ActionContentDaoHelper.findByIds(childIds));
            }
        }
        return new Pair<>(params.actionType, items);
    }

    @Override
    public final void onSyncResult(Object result) {
        NamedBusEvent event = new NamedBusEvent("ACTION_BOX_ITEMS_LOADED");
        event.data = result;
        event.send();
    }

    public final List<ActionContentInfo> toInfos(List rows) {
        List<ActionContentInfo> infos = new ArrayList<>();
        for (Object row : rows) {
            ActionContentInfo info = new ActionContentInfo();
            InfoMapper.copyActionContent((DBActionContent) row, info, ratingStore);
            infos.add(info);
        }
        return infos;
    }

    /** One load: the category, the presenter's group states, how many items, and whether paging restarts. */
    public static final class Params extends BackgroundInteractor.InteractorParams {
        public final int actionType;
        public final HashMap<Long, ActionBoxPresenter.GroupState> groupStates;
        public final int count;
        public final Boolean newPage;

        public Params(int actionType, HashMap<Long, ActionBoxPresenter.GroupState> groupStates, int count, Boolean newPage) {
            super("LoadActionsInteractor_" + actionType, "LoadActionsInteractor", 0, true);
            this.actionType = actionType;
            this.groupStates = groupStates;
            this.count = count;
            this.newPage = newPage;
        }
    }
}
