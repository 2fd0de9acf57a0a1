package com.dalveren.plugins.accountfacade.utils;

import com.google.gson.i;

import org.jetbrains.annotations.NotNull;

public final class GsonUtils2 {
    @NotNull
    public static final i gson = new i();

}
