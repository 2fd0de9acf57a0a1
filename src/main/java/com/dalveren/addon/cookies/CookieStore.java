package com.dalveren.addon.cookies;

import com.google.gson.JsonObject;
import com.dalveren.addon.cookies.proto.Cookie2;

import org.jetbrains.annotations.NotNull;

/**
 * The cookie jar the React Native cookie modules read and write.
 */
public interface CookieStore {
    /**
     * The cookies sent to the domain, as name-to-value pairs.
     */
    @NotNull
    JsonObject getCookie(@NotNull String domain);

    /**
     * Stores the cookie for the domain; the status code goes back to JavaScript as it is.
     */
    int saveCookie(@NotNull String domain, @NotNull Cookie2 cookie);
}
