package com.dalveren.app.network.processors.action.content;

import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.domain.interactor.noti.ActionGetContentInteractor;
import com.dalveren.app.util.EventBusHelper;

/**
 * The user component's action content response dependencies: the event bus, the action id list
 * store, the content DAO helper and the content interactor, handed on together.
 */
public final class ActionProcessor {
    public final EventBusHelper eventBus;
    public final ActionIdListStore actionIdListStore;
    public final ActionContentDaoHelper daoHelper;
    public final ActionGetContentInteractor contentInteractor;

    public ActionProcessor(EventBusHelper eventBus,
            ActionIdListStore actionIdListStore,
            ActionContentDaoHelper daoHelper,
            ActionGetContentInteractor contentInteractor) {
        this.eventBus = eventBus;
        this.actionIdListStore = actionIdListStore;
        this.daoHelper = daoHelper;
        this.contentInteractor = contentInteractor;
    }
}
