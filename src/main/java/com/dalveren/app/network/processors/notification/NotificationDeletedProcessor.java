/*
 * Applies a server deletion notification to local notification state. A positive activity id
 * removes an action box activity. Otherwise, for a folder-type category with a group id of zero or
 * more, it removes either one action or a whole group from the action id list, the stored action
 * content, the noti store and the action-required cache, and fires ACTION_REMOVE_SUCCESS. Any
 * other notification changes nothing.
 */
package com.dalveren.app.network.processors.notification;

import com.ixtefen.andriod.appkit.eventbus.NamedBusEvent;
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.NotiPageStore;
import com.dalveren.app.data.store.ActionContentStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache;
import com.dalveren.app.domain.data.InfoMapper;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;
import com.dalveren.app.ext.NotificationExt;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.datastore.GsonPref;
import com.dalveren.arch.network.tcp.processor.TcpProcessor.NotificationListener;
import com.dalveren.protocol.action.Notification;

import dagger.Lazy;

import java.util.Map;

public final class NotificationDeletedProcessor implements NotificationListener {

  @Override
  public final void process(Notification notification) {
    DeleteDependencies deleteDependencies =
        ShopeeApplication.getInstance().userComponent.getDeleteDependencies();

    // Activity deletions come first: a positive activity id skips all group and action handling.
    if (notification.activity_id != null && notification.activity_id > 0L) {
      // delete action box activity
      deleteDependencies.eventBus.post("ACTIVITY_REMOVED_SUCCESS",
          new BusEvent(notification.activity_id));
      deleteDependencies.actionRequiredCache.activityDeleted(notification.activity_id, notification.ctime);
    } else {
      long groupId = InfoMapper.toLongOrMinusOne(notification.groupid);
      int ct = NotificationExt.resolveActionCategory(notification);
      NotiPageStore notiPageStore = deleteDependencies.notiPageStore.get();
      // Categories outside the registry's folder types fail the condition below and change
      // nothing.
      boolean isFolderType = NotiFolderRegistry.containsType(ct);

      // A group id below zero, such as -1, also leaves everything unchanged.
      if (groupId > -1 && isFolderType) {
        if (groupId > 0) {
          // find parent action and clean it up for that category
          GsonPref parentActionIds = deleteDependencies.actionIdListStore.parentActionMap;
          // Looks up the group's entry in parentActionMap, keyed by group id; only a resulting id
          // other than -1 is removed from this category's action id list.
          long actionId =
              InfoMapper.toLongOrMinusOne((Long) ((Map) parentActionIds.getValue()).get(groupId));
          if (actionId != -1) {
            deleteDependencies.actionIdListStore.removeActionId(ct, actionId);
          }
        }

        // A positive action id deletes that single action; otherwise the else branch removes the
        // whole group.
        if (notification.action_id != null && notification.action_id > 0L) {
          long actionId = notification.action_id;
          OrmDatabaseHelper actionHelper = ActionContentDaoHelper.getActionContentDao();
          try {
            // A failed delete is only logged, so the store, event and cache updates below still
            // run.
            actionHelper.getDao().deleteById(actionId);
          } catch (Exception e) {
            AppLogger.logException(e);
          }

          // An action in a group is removed from the noti store and announced under the group id,
          // and a lone action under its own id. Group 5 with action 9 gives 5; group 0 with action
          // 9 gives 9.
          long targetId;
          if (groupId > 0) {
            targetId = groupId;
          } else {
            targetId = notification.action_id;
          }
          deleteDependencies.notiStore.remove(ct, targetId, false);
          NamedBusEvent removedEvent = new NamedBusEvent("ACTION_REMOVE_SUCCESS");
          removedEvent.data = new RemoveActionInteractor.Result2.Success(targetId, ct);
          removedEvent.fire();

          if (groupId > 0) {
            // Reloads the group's action ids for the category once one of its actions is gone.
            deleteDependencies.deleteInteractor.loadActionIds(ct, groupId);
          }
          deleteDependencies.actionRequiredCache.arDeleted(notification.action_id, notification.ctime);
          if (notification.groupid > 0L) {
            deleteDependencies.actionRequiredCache.groupDeleted(notification.groupid, notification.ctime);
          }

        } else {
          // With no action id, the group itself is removed: its noti store entry, its stored
          // content row and its cache record.
          groupId = notification.groupid;
          deleteDependencies.notiStore.remove(ct, groupId, false);
          long removedGroupId = notification.groupid;
          OrmDatabaseHelper groupHelper = ActionContentStore.getHelper();
          try {
            groupHelper.getDao().deleteById(removedGroupId);
          } catch (Exception e) {
            AppLogger.logException(e);
          }
          NamedBusEvent removedEvent = new NamedBusEvent("ACTION_REMOVE_SUCCESS");
          removedEvent.data = new RemoveActionInteractor.Result2.Success(groupId, ct);
          removedEvent.fire();
          deleteDependencies.actionRequiredCache.groupDeleted(notification.groupid, notification.ctime);
        }
      }
    }
  }

  /**
   * Bundle that the user component supplies to process. notiPageStore is a Dagger Lazy, so get()
   * creates or fetches the store on first use.
   */
  public static final class DeleteDependencies {
    public final EventBusHelper eventBus;
    public final ActionContentDaoHelper actionStore;
    public final ActionContentStore groupStore;
    public final ActionRequiredDeleteCache actionRequiredCache;
    public final GetActionIdListInteractor deleteInteractor;
    public final Lazy<NotiPageStore> notiPageStore;
    public final NotiStore notiStore;
    public final ActionIdListStore actionIdListStore;

    public DeleteDependencies(EventBusHelper eventBus,
        ActionContentDaoHelper actionStore, ActionContentStore groupStore,
        ActionRequiredDeleteCache actionRequiredCache,
        GetActionIdListInteractor deleteInteractor,
        Lazy<NotiPageStore> notiPageStore,
        NotiStore notiStore, ActionIdListStore actionIdListStore) {
      this.eventBus = eventBus;
      this.actionStore = actionStore;
      this.groupStore = groupStore;
      this.actionRequiredCache = actionRequiredCache;
      this.deleteInteractor = deleteInteractor;
      this.notiPageStore = notiPageStore;
      this.notiStore = notiStore;
      this.actionIdListStore = actionIdListStore;
    }
  }
}
