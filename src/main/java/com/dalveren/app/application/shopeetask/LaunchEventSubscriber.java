/*
 * Collects launch-time measurements from UI bus events into one shared StartupTracker, with one
 * handler field per event tag. The touch, scroll and two template-include handlers stop writing
 * once the finish event has set imageCollectFinished to true, so later values do not overwrite
 * what was recorded before image collection ended. The other handlers write on every event. Each
 * handler casts event.data to the type it expects (String, Double or Boolean), so a payload of
 * another type throws ClassCastException, and a null Double or Boolean payload throws
 * NullPointerException on unboxing.
 */
package com.dalveren.app.application.shopeetask;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager;

/**
 * Listens on the UI bus for launch-related events and copies each payload into the shared
 * StartupTracker. Registration happens only in subscribe(). register() and unregister() are empty, so
 * calling them neither adds nor removes these handlers.
 */
public final class LaunchEventSubscriber implements IEventHandler {
    /**
     * Every handler writes the public fields of this one tracker directly, and the reference is
     * never replaced after construction.
     */
    public final StartupTracker state;

    public LaunchEventSubscriber(StartupTracker state) {
        this.state = state;
    }

    public final EventBusHandler cacheTemplateListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            String jsVersion = (String) event.data;
            StartupTracker launchState = LaunchEventSubscriber.this.state;
            // Once image collection is flagged finished, later cache-template versions are
            // dropped, so the field keeps the last value seen before collection ended.
            if (!launchState.imageCollectFinished) {
                launchState.cacheTemplate = jsVersion;
            }
        }
    };

    public final EventBusHandler remoteTemplateListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            String jsVersion = (String) event.data;
            StartupTracker launchState = LaunchEventSubscriber.this.state;
            // Same finish gate as the cache-template handler, applied to the remote template
            // version.
            if (!launchState.imageCollectFinished) {
                launchState.remoteTemplate = jsVersion;
            }
        }
    };

    public final EventBusHandler touchListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // The payload must be a Double; a null payload fails here on unboxing.
            double click_time = ((Double) event.data).doubleValue();
            StartupTracker launchState = LaunchEventSubscriber.this.state;
            // After the finish flag is set, later touches no longer overwrite touchTime, so it
            // holds the last touch before collection ended.
            if (!launchState.imageCollectFinished) {
                launchState.touchTime = click_time;
            }
        }
    };

    public final EventBusHandler scrollListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            double scroll_time = ((Double) event.data).doubleValue();
            StartupTracker launchState = LaunchEventSubscriber.this.state;
            // Same gate as the touch handler: scroll times after collection has finished are
            // ignored.
            if (!launchState.imageCollectFinished) {
                launchState.scrollTime = scroll_time;
            }
        }
    };

    public final EventBusHandler localTemplateResponseListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            String jsVersion = (String) event.data;
            // No finish gate here: each response overwrites the previous one, so the last event
            // wins.
            LaunchEventSubscriber.this.state.localTemplateResponse = jsVersion;
        }
    };

    public final EventBusHandler remoteTemplateResponseListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            String jsVersion = (String) event.data;
            // Ungated like the local response handler; the most recent remote response is what
            // remains.
            LaunchEventSubscriber.this.state.remoteTemplateResponse = jsVersion;
        }
    };

    public final EventBusHandler imageCollectFinishListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            boolean finish = ((Boolean) event.data).booleanValue();
            // The flag is copied as sent, so a later false payload reopens the gate for the touch,
            // scroll and template-include handlers, which only check its current value.
            LaunchEventSubscriber.this.state.imageCollectFinished = finish;
        }
    };

    public final EventBusHandler imageFailReasonListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            String reason = (String) event.data;
            // Ungated, so a later failure reason replaces an earlier one.
            LaunchEventSubscriber.this.state.imageFailReason = reason;
        }
    };

    public final EventBusHandler imageRefreshListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            double refresh_time = ((Double) event.data).doubleValue();
            // Ungated; the last refresh time posted is the one kept.
            LaunchEventSubscriber.this.state.imageRefresh = refresh_time;
        }
    };

    public final EventBusHandler ddFirstScreenCacheListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            boolean loaded = ((Boolean) event.data).booleanValue();
            // The boolean is stored as a number: true becomes 1.0 and false 0.0.
            LaunchEventSubscriber.this.state.ddFirstScreenCache = ((double) (loaded ? 1 : 0));
        }
    };

    public final EventBusHandler ddFirstScreenListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            boolean loaded = ((Boolean) event.data).booleanValue();
            // Same 1.0 or 0.0 encoding as the cache variant, written to a separate field.
            LaunchEventSubscriber.this.state.ddFirstScreen = ((double) (loaded ? 1 : 0));
        }
    };

    public final EventBusHandler tabChangeListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            String tabName = (String) event.data;
            StartupTracker launchState = LaunchEventSubscriber.this.state;
            // Dereferences the tracker so that a null state fails here, before the tab comparison.
            launchState.getClass();
            boolean dynamicTabEnabled = BottomTabManager.dynamicTabEnabled;
            String defaultTabName = BottomTabManager.Companion.getDefaultTabName();
            // Any tab other than the default marks user interaction with "2". A null tab name also
            // counts when the default name is non-null, because TextUtils.equals treats null as
            // unequal to a non-null string. Switching back to the default tab leaves the earlier
            // marker as it was.
            if (!TextUtils.equals(tabName, defaultTabName)) {
                launchState.setUserInteract("2");
            }
        }
    };

    public final EventBusHandler launchWithCacheListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent launchCache) {
            boolean launchCache2 = ((Boolean) launchCache.data).booleanValue();
            // Ungated, so each launch-with-cache event overwrites the previous flag.
            LaunchEventSubscriber.this.state.launchWithCache = launchCache2;
        }
    };

    public final EventBusHandler nativeHomeCacheDisplayedListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            boolean nativeCacheDisplayed = ((Boolean) event.data).booleanValue();
            StartupTracker launchState = LaunchEventSubscriber.this.state;
            // When the native cache was shown the value is 0.0, and the stored binding-cache
            // setting is not read at all.
            if (nativeCacheDisplayed) {
                launchState.nativeHomeCache = 0.0d;
                return;
            }
            launchState.getClass();
            SharedPreferences prefs = LaunchConfigStore.getInstance(ShopeeApplication.getInstance()).prefs;
            // -1 is the fallback when prefs is null or the key is absent. For -1 or any value
            // other than 0 and 1, nativeHomeCache keeps whatever value it already held.
            int ab = -1;
            if (prefs != null) {
                ab = prefs.getInt("home_page_binding_cache", -1);
            }
            // Worked cases: a stored 0 gives nativeHomeCache 1.0, a stored 1 gives 2.0, and a
            // stored 5 or the -1 fallback writes nothing.
            if (ab != 0) {
                if (ab == 1) {
                    launchState.nativeHomeCache = 2.0d;
                }
            } else {
                launchState.nativeHomeCache = 1.0d;
            }
        }
    };

    @Override
    public final void register() {
    }

    @Override
    public final void unregister() {
    }

    /**
     * Each tag string must match the one used by the sender. An unmatched tag leaves its field at
     * the value StartupTracker already holds.
     */
    public final void subscribe() {
        // Nothing here checks for an earlier call, so calling subscribe twice passes each of the
        // fourteen handlers to EventBus.register a second time.
        EventBusHandler eventBusHandler = this.cacheTemplateListener;
        EventBus.register("LAUNCH_CACHE_TEMPLATE_INCLUDE_DD_TAG", eventBusHandler, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler2 = this.remoteTemplateListener;
        EventBus.register("LAUNCH_REMOTE_TEMPLATE_INCLUDE_DD_TAG", eventBusHandler2, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler3 = this.touchListener;
        EventBus.register("LAUNCH_TOUCH_TAG", eventBusHandler3, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler4 = this.scrollListener;
        EventBus.register("LAUNCH_SCROLL_TAG", eventBusHandler4, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler5 = this.localTemplateResponseListener;
        EventBus.register("LAUNCH_LOCAL_TEMPLATE_RESPONSE_TAG", eventBusHandler5, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler6 = this.remoteTemplateResponseListener;
        EventBus.register("LAUNCH_REMOTE_TEMPLATE_RESPONSE_TAG", eventBusHandler6, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler7 = this.imageCollectFinishListener;
        EventBus.register("LAUNCH_IMAGE_COLLECT_FINISH_TAG", eventBusHandler7, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler8 = this.imageFailReasonListener;
        EventBus.register("LAUNCH_IMAGE_FAIL_REASON_TAG", eventBusHandler8, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler9 = this.imageRefreshListener;
        EventBus.register("LAUNCH_IMAGE_REFRESH_TAG", eventBusHandler9, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler10 = this.ddFirstScreenCacheListener;
        EventBus.register("LAUNCH_DD_FIRST_SCREEN_CACHE", eventBusHandler10, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler11 = this.ddFirstScreenListener;
        EventBus.register("LAUNCH_DD_FIRST_SCREEN", eventBusHandler11, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler12 = this.tabChangeListener;
        EventBus.register("TAB_CHANGE", eventBusHandler12, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler13 = this.launchWithCacheListener;
        EventBus.register("LAUNCH_WITH_CACHE_TAG", eventBusHandler13, EventBus.BusType.UI_BUS);
        EventBusHandler eventBusHandler14 = this.nativeHomeCacheDisplayedListener;
        EventBus.register("NATIVE_HOME_CACHE_DISPLAYED", eventBusHandler14, EventBus.BusType.UI_BUS);
    }
}
