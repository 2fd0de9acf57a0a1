/*
 * Forwards script tracking events as the DRETracker instant module. The constructor builds a
 * dispatcher wrapping one AppsFlyerTracker when the application instance exists. trackEvent
 * prefers params, a JSON object sent as a map through dispatchEvent. If params is empty it falls
 * back to the raw extra string through logEvent, and when both are empty nothing is sent.
 */
package com.dalveren.app.dre.instantmodule;

import android.text.TextUtils;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.AppsFlyerTracker;
import com.dalveren.app.tracking.EventDispatcher2;
import com.dalveren.app.web.WebRegister;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.instantmodule.DRETrackerSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;

import java.util.Collections;
import java.util.HashMap;

@InstantModuleComponent("DRETracker")
public class DRETrackerModule extends DRETrackerSpec {
    private EventDispatcher2 mTracker;

    public DRETrackerModule(InstantModuleContext instantModuleContext) {
        super(instantModuleContext);
        ShopeeApplication app = ShopeeApplication.getInstance();
        if (app != null) {
            app.userComponent.trackingService();
            mTracker = new EventDispatcher2(Collections.singletonList(new AppsFlyerTracker()));
        }
    }

    @Override
    public void trackEvent(String name, String extra, String params) {
        // Null only when the application instance was missing at construction, and then every
        // event is dropped.
        if (mTracker == null) {
            return;
        }

        if (!TextUtils.isEmpty(params)) {

            try {
                // A parse failure is logged and the event is dropped; it does not fall back to
                // extra.
                HashMap detailMap = WebRegister.GSON.fromJson(params, HashMap.class);
                mTracker.dispatchEvent(name, detailMap);
            } catch (Exception e) {
                AppLogger.d(e);
            }
        } else if (!TextUtils.isEmpty(extra)) {
            mTracker.logEvent(name, extra);
        }
    }
}
