/*
 * JSON model holding the "cookies" array as an untyped List of Object, annotated as never null.
 */
package com.dalveren.addon.authtutid.json;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CookieData2 extends JsonModel {
    @SerializedName("cookies")
    @NotNull
    private List<Object> cookies;
}
