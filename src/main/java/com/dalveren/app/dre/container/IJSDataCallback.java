/*
 * Declares two hooks: one returns initial card data as a map, the other takes a JSEventData.
 */
package com.dalveren.app.dre.container;

import com.dalveren.app.dre.model.JSEventData;

import java.util.Map;

public interface IJSDataCallback {
    Map<String, Object> onGetInitCardData();

    void onSendDataToNative(JSEventData data);
}
