package com.dalveren.app.network.processors.action.content;

import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.domain.interactor.noti.ActionGetContentInteractor;
import com.dalveren.app.util.EventBusHelper;

/**
 * What the action content handling works with: the event bus, the action id list, the action
 * content dao and the interactor that fetches action contents. The user component builds a new one
 * on every call (getActionProcessor).
 */
public final class ActionProcessor {
  public final EventBusHelper eventBus;
  public final ActionIdListStore actionIdListStore;
  public final ActionContentDaoHelper daoHelper;
  public final ActionGetContentInteractor interactor;

  public ActionProcessor(
      EventBusHelper eventBus,
      ActionIdListStore actionIdListStore,
      ActionContentDaoHelper daoHelper,
      ActionGetContentInteractor interactor) {
    this.eventBus = eventBus;
    this.actionIdListStore = actionIdListStore;
    this.daoHelper = daoHelper;
    this.interactor = interactor;
  }
}
