package com.dalveren.app.ui.actionbox2;

import android.util.Pair;
import android.view.View;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;

import java.util.ArrayList;
import java.util.List;

/**
 * The action box presenter's network-bus handlers, on and off together: a removal's result
 * (ACTION_REMOVE_SUCCESS), stored contents that changed (ACTION_CONTENT_UPDATE, and
 * ACTION_CONTENT_LOAD for one group) and a page of the presenter's category that was loaded
 * (ACTION_BOX_ITEMS_LOADED, whose items become the presenter's paging cursor and the list's rows).
 */
public final class EventRegistrar implements IEventHandler {
    public final ActionBoxPresenter presenter;

    public final EventBusHandler removeHandler = new EventBusHandler() {
        @Override
        public void onEvent(BusEvent event) {
            presenter.onFolderEvent((RemoveActionInteractor.Result2) event.data);
        }
    };

    public final EventBusHandler contentHandler = new EventBusHandler() {
        @Override
        public void onEvent(BusEvent event) {
            presenter.onActionsChanged();
        }
    };

    public final EventBusHandler loadedHandler = new EventBusHandler() {
        @Override
        public void onEvent(BusEvent event) {
            Pair<Integer, List> loaded = (Pair<Integer, List>) event.data;
            if (loaded.first == presenter.actionType) {
                presenter.actionItems = new ArrayList(loaded.second);
                // The page's rows are what the folder's list shows; with none, its empty view.
                ActionBoxView view = presenter.value;
                view.adapter.setParentList(presenter.actionItems, true);
                view.emptyView.setVisibility(presenter.actionItems.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    };

    public EventRegistrar(ActionBoxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void register() {
        EventBus.register("ACTION_REMOVE_SUCCESS", removeHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.register("ACTION_CONTENT_UPDATE", contentHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.register("ACTION_CONTENT_LOAD", contentHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.register("ACTION_BOX_ITEMS_LOADED", loadedHandler, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("ACTION_REMOVE_SUCCESS", removeHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("ACTION_CONTENT_UPDATE", contentHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("ACTION_CONTENT_LOAD", contentHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("ACTION_BOX_ITEMS_LOADED", loadedHandler, EventBus.BusType.NETWORK_BUS);
    }
}
