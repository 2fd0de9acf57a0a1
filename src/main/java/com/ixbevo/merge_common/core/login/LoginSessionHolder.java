package com.ixbevo.merge_common.core.login;

import org.jetbrains.annotations.NotNull;

public final class LoginSessionHolder {
    /**
     * volatile, so a token written on one thread is seen by others.
     */
    @NotNull
    public static volatile String sessionToken = "";

    /**
     * The URL opened before login (IntentRedirectHandler.saveBeforeLoginUrl), reopened once after it.
     */
    @NotNull
    public static volatile String beforeLoginHttpUrl = "";
}
