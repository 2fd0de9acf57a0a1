/*
 * Success payload of updateLanguage, serialized by Gson with the applied code under the
 * languageCode key.
 */
package com.dalveren.app.react.modules.app.appmanager.model;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class UpdateLanguageResult extends JsonModel {
    @SerializedName("languageCode")
    private final String languageCode;

    public UpdateLanguageResult(String languageCode) {
        this.languageCode = languageCode;
    }
}
