package com.dalveren.app.tracking.trackingv3.model;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;

/**
 * One product that a web page hands to FacebookTracker for the Facebook catalog, under the catalog's
 * field names (guess: the page sends them so); the getters give the values in the forms
 * AppEventsLogger.logProductItem takes, null where a field is missing or unknown.
 */
public final class FacebookLogItem {
    private String id;
    private String availability;
    private String condition;
    private String description;
    private String image_link;
    private String link;
    private String title;
    private String price;
    private String currency;
    private String brand;
    private JsonObject parameters;

    public String getId() {
        return id;
    }

    public AppEventsLogger.ProductAvailability getAvailabilityEnum() {
        if (availability == null) {
            return null;
        }
        switch (availability.trim().toLowerCase(Locale.ROOT)) {
            case "in stock":
                return AppEventsLogger.ProductAvailability.IN_STOCK;
            case "out of stock":
                return AppEventsLogger.ProductAvailability.OUT_OF_STOCK;
            case "preorder":
                return AppEventsLogger.ProductAvailability.PREORDER;
            case "available for order":
                return AppEventsLogger.ProductAvailability.AVALIABLE_FOR_ORDER;
            case "discontinued":
                return AppEventsLogger.ProductAvailability.DISCONTINUED;
            default:
                return null;
        }
    }

    public AppEventsLogger.ProductCondition getConditionEnum() {
        if (condition == null) {
            return null;
        }
        switch (condition.trim().toLowerCase(Locale.ROOT)) {
            case "new":
                return AppEventsLogger.ProductCondition.NEW;
            case "refurbished":
                return AppEventsLogger.ProductCondition.REFURBISHED;
            case "used":
                return AppEventsLogger.ProductCondition.USED;
            default:
                return null;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    /** The price as a decimal; null when missing or not a number. */
    public BigDecimal getPriceAsDecimal() {
        if (price == null) {
            return null;
        }
        try {
            return new BigDecimal(price.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The ISO 4217 currency; null when missing or unknown. */
    public Currency getCurrencyEnum() {
        if (currency == null) {
            return null;
        }
        try {
            return Currency.getInstance(currency.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getBrand() {
        return brand;
    }

    /** The extra parameters as strings in a Bundle; empty without any. */
    public Bundle getParametersAsBundle() {
        Bundle bundle = new Bundle();
        if (parameters != null) {
            for (Map.Entry<String, JsonElement> entry : parameters.entrySet()) {
                JsonElement value = entry.getValue();
                bundle.putString(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return bundle;
    }
}
