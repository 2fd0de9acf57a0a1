/*
 * Gson model of the phone validation reply: an error code, an error message and a data block
 * listing allowed prefixes, all read through getters.
 */
package com.dalveren.phonenumber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PhoneValidationResponse {

    @SerializedName("error")
    private Integer errorCode;
    @SerializedName("error_msg")
    private String errorMessage;
    @SerializedName("data")
    private PhoneValidationData data;


    public PhoneValidationResponse() {
    }

    public static final class PhoneValidationData {
        @SerializedName("allowed_prefixes")
        @NotNull
        private List<String> allowedPrefixes;

        @NotNull
        public final List<String> getAllowedPrefixes() {
            return this.allowedPrefixes;
        }
    }

    public final PhoneValidationData getData() {
        return this.data;
    }
    public final boolean getValid() {
        // Read from the deserialized errorCode on each call.
        Integer code = this.errorCode;
        // True when the error key was absent (null) or equal to 1; any other code, such as 0 or 2,
        // gives false.
        return code == null || code != null && code.intValue() == 1;
    }

}
