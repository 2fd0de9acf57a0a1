/*
 * Shares one default-configured Gson instance through a public static constant.
 */
package com.dalveren.plugins.accountfacade.utils;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

public final class GsonUtils2 {
    @NotNull
    public static final Gson gson = new Gson();

}
