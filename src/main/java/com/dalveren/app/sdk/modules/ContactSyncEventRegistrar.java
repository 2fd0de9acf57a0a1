/*
 * Routes contact-sync network bus events to a ContactSyncManager, which holds per-request
 * SyncContactCallback entries and pending key state. register subscribes nine handlers on the
 * network bus, two of them on RESPONSE_CONTACT_ERROR, and unregister removes the same pairs, so
 * the two calls must be made on one instance. Start events record which sub-requests belong to a
 * request. Done, success and error events look up the request's callback through removeCallback
 * and notify it, or hand the outcome to the manager's own success or failure path.
 */
package com.dalveren.app.sdk.modules;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.processors.data.ResponseDetailData;
import com.dalveren.app.util.friends.ContactResultInfo;
import com.dalveren.app.util.friends.UpdateContactsStartEvent2;
import com.dalveren.sdk.modules.app.contact.SyncContactCallback;

public final class ContactSyncEventRegistrar implements IEventHandler {

    /**
     * Shared manager whose maps and key list the handlers below read and write directly.
     */
    public final ContactSyncManager interactor;

    public ContactSyncEventRegistrar(ContactSyncManager interactor) {
        this.interactor = interactor;
    }

    // GET_CONTACT_INTERACTOR_ERROR — keyed by ContactResultInfo.requestId
    public final EventBusHandler contactInteractorErrorHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // The payload must be a ResponseDetailData; any other type throws ClassCastException
            // inside the handler.
            ResponseDetailData resp = (ResponseDetailData) event.data;
            ContactResultInfo info = (ContactResultInfo) resp.getData();
            // resp.getData() may be null, in which case a null id is looked up. With no matching
            // callback the error is dropped.
            SyncContactCallback callback = interactor.removeCallback(info != null ? info.getRequestId() : null);
            if (callback != null) {
                callback.onSyncContactError(resp.getErrorMessage());
            }
        }
    };

    // GET_CONTACT_INTERACTOR_DONE — keyed by ContactResultInfo.requestId
    public final EventBusHandler contactInteractorDoneHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // Here the payload itself is the ContactResultInfo, not wrapped in a
            // ResponseDetailData.
            ContactResultInfo info = (ContactResultInfo) event.data;
            // A forced relation update asks the contact sync store to refresh before the callback
            // hears of success.
            if (info.getForceUpdateRelation()) {
                ShopeeApplication.getInstance().userComponent.getContactSyncStore().refresh();
            }
            SyncContactCallback callback = interactor.removeCallback(info.getRequestId());
            if (callback != null) {
                callback.onSyncContactSuccess();
            }
        }
    };

    // UPDATE_CONTACTS_START — keyed by UpdateContactsStartEvent2.requestId
    public final EventBusHandler contactsStartHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            UpdateContactsStartEvent2 busEvent = (UpdateContactsStartEvent2) event.data;
            // Only a forced update with at least one sub-request replaces pendingSyncKeys;
            // otherwise its earlier contents stay. Example: sub ids a and b replace old contents x
            // with a and b.
            if (busEvent.getForceUpdateRelation() && !busEvent.getSubRequestIds().isEmpty()) {
                interactor.pendingSyncKeys.clear();
                interactor.pendingSyncKeys.addAll(busEvent.getSubRequestIds());
            }
            String requestId = busEvent.getRequestId();
            // Grouping is recorded only for requests that already have a callback in
            // callbacksByKey, so untracked requests leave pendingByGroup and groupByKey untouched.
            if (requestId != null && interactor.callbacksByKey.containsKey(requestId)) {
                // The sub-id list is copied, so later changes to the event's list don't reach the
                // stored group.
                interactor.pendingByGroup.put(busEvent.getRequestId(), new java.util.ArrayList<>(busEvent.getSubRequestIds()));
                // map every sub request back to its owning request
                for (String subRequestId : busEvent.getSubRequestIds()) {
                    // With sub ids s1 and s2 under request r, both s1 and s2 map to r; a sub id
                    // seen again is overwritten with its newer owner.
                    interactor.groupByKey.put(subRequestId, busEvent.getRequestId());
                }
            }
        }
    };

    // RESPONSE_CONTACT_ERROR — keyed by ContactResultInfo.requestId
    public final EventBusHandler contactResponseErrorHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            ResponseDetailData resp = (ResponseDetailData) event.data;
            ContactResultInfo info = (ContactResultInfo) resp.getData();
            // A response with no ContactResultInfo passes a null id on to onSyncContactFailed.
            interactor.onSyncContactFailed(info != null ? info.getRequestId() : null, resp.getErrorMessage());
        }
    };

    // RESPONSE_CONTACT_NO_FRIENDS — keyed by String requestId
    public final EventBusHandler noFriendsHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // This event's payload is the bare request id string.
            interactor.onSyncContactSucceeded((String) event.data);
        }
    };

    // UPDATE_FRIENDS_ERROR — keyed by String requestId (different from other events)
    public final EventBusHandler friendsUpdateErrorHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            ResponseDetailData resp = (ResponseDetailData) event.data;
            // resp.getData() is the request id String for this event, unlike the ContactResultInfo the
            // other error events carry. A registered callback is told directly; otherwise the
            // manager's failure path runs.
            SyncContactCallback callback = interactor.removeCallback((String) resp.getData());
            if (callback != null) {
                callback.onSyncContactError(resp.getErrorMessage());
            } else {
                // With no callback found, the manager's failure path gets the same id and message.
                interactor.onSyncContactFailed((String) resp.getData(), resp.getErrorMessage());
            }
        }
    };

    // UPDATE_FRIENDS_SUCCESS — keyed by String requestId
    public final EventBusHandler friendsUpdateSuccessHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            String requestId = (String) event.data;
            // Same split as the error handler: a found callback hears of success directly, else
            // onSyncContactSucceeded gets the id.
            SyncContactCallback callback = interactor.removeCallback(requestId);
            if (callback != null) {
                callback.onSyncContactSuccess();
            } else {
                interactor.onSyncContactSucceeded(requestId);
            }
        }
    };

    // RESPONSE_CONTACT_SUCCESS — keyed by ContactResultInfo.requestId
    public final EventBusHandler contactResponseSuccessHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // Clears pending state for this request id; no callback is told here.
            interactor.removePending(((ContactResultInfo) event.data).getRequestId());
        }
    };

    // RESPONSE_CONTACT_ERROR (second registration for sub-key cleanup) — keyed by ContactResultInfo.requestId
    public final EventBusHandler friendsLookupErrorHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            ResponseDetailData resp = (ResponseDetailData) event.data;
            ContactResultInfo info = (ContactResultInfo) resp.getData();
            // Runs for the same event as contactResponseErrorHandler, so one error both reports
            // failure and clears pending state for the id.
            interactor.removePending(info != null ? info.getRequestId() : null);
        }
    };

    @Override
    public final void register() {
        // Each name, handler and bus here must match its unregister line, or that handler stays
        // subscribed; the order in which the two RESPONSE_CONTACT_ERROR handlers run depends on
        // EventBus.
        EventBus.register("GET_CONTACT_INTERACTOR_ERROR",  contactInteractorErrorHandler,  EventBus.BusType.NETWORK_BUS);
        EventBus.register("GET_CONTACT_INTERACTOR_DONE",   contactInteractorDoneHandler,   EventBus.BusType.NETWORK_BUS);
        EventBus.register("UPDATE_CONTACTS_START",         contactsStartHandler,           EventBus.BusType.NETWORK_BUS);
        EventBus.register("RESPONSE_CONTACT_ERROR",        contactResponseErrorHandler,    EventBus.BusType.NETWORK_BUS);
        EventBus.register("RESPONSE_CONTACT_NO_FRIENDS",   noFriendsHandler,               EventBus.BusType.NETWORK_BUS);
        EventBus.register("UPDATE_FRIENDS_ERROR",          friendsUpdateErrorHandler,      EventBus.BusType.NETWORK_BUS);
        EventBus.register("UPDATE_FRIENDS_SUCCESS",        friendsUpdateSuccessHandler,    EventBus.BusType.NETWORK_BUS);
        EventBus.register("RESPONSE_CONTACT_SUCCESS",      contactResponseSuccessHandler,  EventBus.BusType.NETWORK_BUS);
        EventBus.register("RESPONSE_CONTACT_ERROR",        friendsLookupErrorHandler,      EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("GET_CONTACT_INTERACTOR_ERROR",  contactInteractorErrorHandler,  EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("GET_CONTACT_INTERACTOR_DONE",   contactInteractorDoneHandler,   EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("UPDATE_CONTACTS_START",         contactsStartHandler,           EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("RESPONSE_CONTACT_ERROR",        contactResponseErrorHandler,    EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("RESPONSE_CONTACT_NO_FRIENDS",   noFriendsHandler,               EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("UPDATE_FRIENDS_ERROR",          friendsUpdateErrorHandler,      EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("UPDATE_FRIENDS_SUCCESS",        friendsUpdateSuccessHandler,    EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("RESPONSE_CONTACT_SUCCESS",      contactResponseSuccessHandler,  EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("RESPONSE_CONTACT_ERROR",        friendsLookupErrorHandler,      EventBus.BusType.NETWORK_BUS);
    }
}
