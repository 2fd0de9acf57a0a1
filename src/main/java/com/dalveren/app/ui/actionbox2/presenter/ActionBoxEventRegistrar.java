/*
 * Connects a BuyerActionBoxPresenter to the event bus. register and unregister add and remove two
 * network-bus listeners as a pair: one refreshes folders after a list save, the other pushes
 * folder preview text and images into the presenter's header view. The read-all listener lives on
 * the UI bus and is added separately by registerReadAllEvent; unregister leaves it in place.
 * Listeners read the presenter's view each time an event arrives, so they do nothing while that
 * view is not an ActionBoxBaseView.
 */
package com.dalveren.app.ui.actionbox2.presenter;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.beeasy.toppay.R;
import com.dalveren.app.domain.data.action.ProbeActionResponse;
import com.dalveren.app.ui.actionbox2.view.ActionBoxBaseView;
import com.dalveren.app.ui.actionbox2.view.DialogCallback;
import com.dalveren.app.ui.dialog.DialogHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActionBoxEventRegistrar implements IEventHandler {
    /**
     * Presenter whose view and refreshFolders the listeners use.
     */
    public final BuyerActionBoxPresenter presenter;
    /**
     * Listener objects are created once and kept, so the same instances can be passed to
     * unregister.
     */
    public final ListSavedListener listSavedListener = new ListSavedListener();
    public final ProbeContentListener probeContentListener = new ProbeContentListener();
    public final ReadAllListener readAllListener = new ReadAllListener();

    /**
     * Balanced by unregister, which removes these same two listener objects.
     */
    @Override // com.ixtefen.android.appkit.eventbus.IEventHandler
    public final void register() {
        EventBus.register("ACTIVITY_LIST_SAVED", this.listSavedListener, EventBus.BusType.NETWORK_BUS);
        EventBus.register("ACTION_PROBE_CONTENT_LOAD", this.probeContentListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override // com.ixtefen.android.appkit.eventbus.IEventHandler
    public final void unregister() {
        EventBus.unregister("ACTIVITY_LIST_SAVED", this.listSavedListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("ACTION_PROBE_CONTENT_LOAD", this.probeContentListener, EventBus.BusType.NETWORK_BUS);
    }

    public ActionBoxEventRegistrar(BuyerActionBoxPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Neither register nor unregister covers this listener; the presenter adds it here and removes
     * it through readAllListener in prepareBus.
     */
    public final void registerReadAllEvent() {
        EventBus.register("ON_BUYER_ORDER_READ_ALL", this.readAllListener, EventBus.BusType.UI_BUS);
    }

    public final class ListSavedListener implements EventBusHandler {
        ListSavedListener() {
        }

        @Override // com.ixtefen.android.appkit.eventbus.EventBusHandler
        public final void onEvent(BusEvent busEvent) {
            // The event data must be a non-null Integer, since a null would throw on unboxing.
            int intValue = (Integer) busEvent.data;
            BuyerActionBoxPresenter buyerActionBoxPresenter = ActionBoxEventRegistrar.this.presenter;
            // Only -1 triggers a folder refresh; any other value is ignored.
            if (intValue == -1) {
                buyerActionBoxPresenter.refreshFolders();
            }
        }
    }

    public final class ProbeContentListener implements EventBusHandler {
        ProbeContentListener() {
        }

        @Override // com.ixtefen.android.appkit.eventbus.EventBusHandler
        public final void onEvent(BusEvent busEvent) {
            // The data is a map from folder type to ProbeActionResponse; each entry updates the
            // preview text and images for that type.
            Map map = (Map) busEvent.data;
            BuyerActionBoxPresenter buyerActionBoxPresenter = ActionBoxEventRegistrar.this.presenter;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // The view is read inside the loop, so each entry sees the presenter's current
                // view.
                Object view = buyerActionBoxPresenter.value;
                ActionBoxBaseView actionBoxBaseView = null;
                if (view instanceof ActionBoxBaseView) {
                    actionBoxBaseView = (ActionBoxBaseView) view;
                }
                if (actionBoxBaseView != null) {
                    // Keys may be any Number and are narrowed to int.
                    int intValue = ((Number) entry.getKey()).intValue();
                    String content = ((ProbeActionResponse) entry.getValue()).getContent();
                    List<String> imgUrlList = ((ProbeActionResponse) entry.getValue()).getImgUrlList();
                    actionBoxBaseView.getMHeaderView().updatePreviewText(intValue, content);
                    actionBoxBaseView.getMHeaderView().updatePreviewImages(intValue, imgUrlList);
                }
            }
        }
    }

    public final class ReadAllListener implements EventBusHandler {
        ReadAllListener() {
        }

        @Override // com.ixtefen.android.appkit.eventbus.EventBusHandler
        public final void onEvent(BusEvent busEvent) {
            // No dialog is shown unless an ActionBoxBaseView is attached.
            Object view = ActionBoxEventRegistrar.this.presenter.value;
            ActionBoxBaseView actionBoxBaseView = null;
            if (view instanceof ActionBoxBaseView) {
                actionBoxBaseView = (ActionBoxBaseView) view;
            }
            if (actionBoxBaseView != null) {
                // Passes 0 as the second argument plus the three read-all strings; the
                // DialogCallback is bound to the same view.
                DialogHelper.showDefaultDialog(actionBoxBaseView.getContext(), 0, R.string.spp_label_read_all_shopeepay_updates, R.string.sp_label_read_all_cancel, R.string.sp_label_read_all_confirm, new DialogCallback(actionBoxBaseView));
            }
        }
    }
}
