/*
 * Sends product catalog items to the Facebook app events logger. logProduct creates the logger
 * lazily, then parses a JSON product description and logs its fields. The class does not implement
 * EventTracker, so the dispatcher does not reach it.
 */
package com.dalveren.app.tracking;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.trackingv3.model.FacebookLogItem;
import com.dalveren.app.util.FacebookAppLinkInitializer;
import com.dalveren.app.web.WebRegister;

public final class FacebookTracker {
    public AppEventsLogger logger;
    public final Context context;

    public FacebookTracker(Context context) {
        this.context = context;
    }

    public final void logProduct(String productData) {
        // Creation is retried on each call while logger is null. An initialization failure is
        // swallowed, and the product is then not logged.
        if (logger == null) {
            try {
                FacebookAppLinkInitializer.initialize(ShopeeApplication.getInstance());
                logger = AppEventsLogger.newLogger(context);
            } catch (Exception ignored) {
            }

        }
        if (logger != null) {
            try {
                // Any parse or logging exception is swallowed, so a malformed productData string
                // drops only this one item and the caller is not affected.
                FacebookLogItem logItem = WebRegister.GSON.fromJson(productData, FacebookLogItem.class);
                logger.logProductItem(
                        logItem.getId(),
                        logItem.getAvailabilityEnum(),
                        logItem.getConditionEnum(),
                        logItem.getDescription(),
                        logItem.getImage_link(),
                        logItem.getLink(),
                        logItem.getTitle(),
                        logItem.getPriceAsDecimal(),
                        logItem.getCurrencyEnum(),
                        null,
                        null,
                        logItem.getBrand(),
                        logItem.getParametersAsBundle());
            } catch (Exception ignored) {}
        }
    }

}
