/*
 * Request body for updating preferences: it inherits version and serializes a list of category and
 * status pairs under "preferences".
 */
package com.dalveren.cookiesmanager.remote.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class PreferencesRequest extends BaseRequest {
    @SerializedName("preferences")
    private List<PreferenceItem> preferences;

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in what
     * Gson serializes.
     */
    public final void setPreferences(ArrayList preferences) {
        this.preferences = preferences;
    }

    public static final class PreferenceItem {
        @SerializedName("category")
        private final Integer category;
        @SerializedName("status")
        private final Integer status;

        /**
         * Both values are boxed and may be null; Gson leaves null fields out of its output by
         * default.
         */
        public PreferenceItem(Integer category, Integer status) {
            this.category = category;
            this.status = status;
        }

        public PreferenceItem() {
            throw null;
        }
    }
}
