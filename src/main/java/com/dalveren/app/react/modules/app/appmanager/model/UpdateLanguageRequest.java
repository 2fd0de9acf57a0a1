/*
 * Gson target for the updateLanguage argument; {"languageCode":"en"} fills languageCode, and a
 * missing key leaves it null.
 */
package com.dalveren.app.react.modules.app.appmanager.model;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class UpdateLanguageRequest extends JsonModel {
    @SerializedName("languageCode")
    private final String languageCode = null;

    public final String getLanguageCode() {
        return this.languageCode;
    }
}
