/*
 * Request body for setting a PIN, together with a JSON object of activation flow data.
 */
package com.dalveren.dalnezo.auth.password.model.param;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public class SetPinRequest {
    public String pin;

    /**
     * Gson reads and writes this field under activation_flow_data, not under the Java name.
     */
    @SerializedName("activation_flow_data")
    public JsonObject activationFlowData;

    @Override
    public String toString() {
        return "SetPinRequest{" +
                "pin='" + pin + '\'' +
                ", activationFlowData=" + activationFlowData +
                '}';
    }
}
