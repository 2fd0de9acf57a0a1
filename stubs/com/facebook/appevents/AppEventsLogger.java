// Stand-in for the Facebook SDK (com.facebook.appevents.AppEventsLogger): app events are logged
// nowhere; calls are checked as the SDK checks them and dropped.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static final String ACTION_APP_EVENTS_FLUSHED = "com.facebook.sdk.APP_EVENTS_FLUSHED";

    private static volatile String userId;

    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(context);
    }

    public static void activateApp(Application application) {
    }

    public static void activateApp(Application application, String applicationId) {
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static String getUserID() {
        return userId;
    }

    public static void clearUserID() {
        userId = null;
    }

    public void logEvent(String eventName) {
    }

    public void logEvent(String eventName, Bundle parameters) {
    }

    public void logEvent(String eventName, double valueToSum) {
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        logPurchase(purchaseAmount, currency, null);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        if (purchaseAmount == null || currency == null) {
            throw new IllegalArgumentException("purchaseAmount and currency cannot be null");
        }
    }

    public void logProductItem(String itemID, ProductAvailability availability, ProductCondition condition,
            String description, String imageLink, String link, String title, BigDecimal priceAmount,
            Currency currency, String gtin, String mpn, String brand, Bundle parameters) {
        // The SDK drops an item that lacks a required field; here every item is dropped.
    }

    public void flush() {
    }

    public enum ProductAvailability {
        IN_STOCK, OUT_OF_STOCK, PREORDER, AVALIABLE_FOR_ORDER, DISCONTINUED
    }

    public enum ProductCondition {
        NEW, REFURBISHED, USED
    }
}
