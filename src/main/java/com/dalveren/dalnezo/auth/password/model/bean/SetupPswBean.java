/*
 * Carries the inputs of a PIN setup step and can fill two of its string fields from one JSON text.
 * parseSetPswParams reads the requestParam and trackingData objects out of that text and stores
 * each as a JSON string. getTrackingData parses the stored trackingData string back into a
 * JsonObject when a caller needs it, so the bean stays Serializable with only strings.
 */
package com.dalveren.dalnezo.auth.password.model.bean;

import text.LogHelper;

import com.google.gson.JsonObject;
import com.dalveren.dalnezo.auth.auth.model.type.ExceptionPageType;
import com.ixbevo.network.gateway.util.GsonUtils2;

import java.io.Serializable;

public class SetupPswBean implements Serializable {
    private static final String TAG = "SetupPswBean";

    public static final String KEY_SET_PSW_REQUEST_PARAM = "requestParam";
    public static final String KEY_SET_PSW_TRACKING_DATA = "trackingData";

    @ExceptionPageType
    public int exceptionType;
    public String requestParam;
    public String trackingData;
    public String requestIdForForgettingPin;
    public int updatePpType;
    public String pinEncryptedFirstInput;
    public String pinEncryptedReInput;
    public String secureToken;

    /**
     * For example, {"requestParam":{"a":1}} sets requestParam to {"a":1} and leaves trackingData
     * as it was.
     */
    public void parseSetPswParams(String setPswParams) {
        // Null or empty input changes no field.
        if (LogHelper.isNullOrEmpty(setPswParams)) {
            return;
        }
        try {
            JsonObject jsonObject = GsonUtils2.INSTANCE.getGson().fromJson(setPswParams, JsonObject.class);
            if (jsonObject.has(KEY_SET_PSW_REQUEST_PARAM)) {
                // A value under this key that is not a JSON object makes this call throw, which
                // also skips the trackingData step; the catch below only logs it.
                this.requestParam = jsonObject.getAsJsonObject(KEY_SET_PSW_REQUEST_PARAM).toString();
            }
            if (jsonObject.has(KEY_SET_PSW_TRACKING_DATA)) {
                this.trackingData = jsonObject.getAsJsonObject(KEY_SET_PSW_TRACKING_DATA).toString();
            }
        } catch (Throwable e) {
            LogHelper.logInfo(TAG, "parseSetPswParams error: " + e);
        }
    }

    /**
     * Returns null when nothing is stored or the stored text fails to parse, so callers must check
     * for null.
     */
    public JsonObject getTrackingData() {
        try {
            if (LogHelper.isNullOrEmpty(trackingData)) {
                return null;
            }
            return GsonUtils2.INSTANCE.getGson().fromJson(trackingData, JsonObject.class);
        }catch (Throwable e){
            LogHelper.logInfo(TAG, "getTrackingData error: " + e);
        }
        return null;
    }
}
