/*
 * Response for the preference calls: the envelope's error fields plus a data block with the
 * need_consent flag, the preference list and the allowed_fe_set_cookies string list.
 */
package com.dalveren.cookiesmanager.remote.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PreferencesResponse extends BaseResponse2 {
    @SerializedName("data")
    private PreferencesData data;

    /**
     * Returns null when the response has no data key, so check both isSuccess and null before
     * reading nested fields.
     */
    public final PreferencesData getData() {
        return data;
    }

    public static final class PreferencesData {
        @SerializedName("need_consent")
        private Boolean needConsent;
        @SerializedName("preferences")
        private List<PreferenceItem> preferences;
        @SerializedName("allowed_fe_set_cookies")
        private List<String> allowedFeSetCookies;

        public final List<String> getAllowedFeSetCookies() {
            return allowedFeSetCookies;
        }

        /**
         * The flag is boxed, so a missing need_consent reads as null rather than false.
         */
        public final Boolean getNeedConsent() {
            return this.needConsent;
        }

        public final List<PreferenceItem> getPreferences() {
            return this.preferences;
        }
    }
}
