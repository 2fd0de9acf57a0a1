package com.dalveren.app.util;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.andriod.appkit.eventbus.EventHub$Post;

/**
 * The UI-side counterpart of EventBusHelper: events sent here go on the UI bus, whose handlers
 * run on the main thread. The components hand out the one instance.
 */
public final class EventBusUtil {
    private static final EventBusUtil INSTANCE = new EventBusUtil();

    /** The home screen's UI-bus events, as the home view reaches them (getInstance().eventBus). */
    public final HomeEvents eventBus = new HomeEvents();

    /** Posted by the install receiver with the install referrer that parsed as its data. */
    public final EventHub$Post referrerPost = new EventHub$Post("INSTALL_REFERRER_RECEIVED");

    private EventBusUtil() {
    }

    public static EventBusUtil getInstance() {
        return INSTANCE;
    }

    public static void sendEvent(String name, BusEvent event) {
        EventBus.post(name, event, EventBus.BusType.UI_BUS);
    }

    public static final class HomeEvents {
        /**
         * The me tab is shown: its unread badge goes (the home event handler's ME_TAB_SHOW handler
         * hides it).
         */
        public void clearUnread() {
            sendEvent("ME_TAB_SHOW", new BusEvent());
        }

        /**
         * The gallery's selection changed: its listeners (GallerySelectionSubscriber) update what
         * depends on the selected count.
         */
        public void notifyListeners() {
            sendEvent("GALLERY_ITEM_SELECTED", new BusEvent());
        }
    }
}
