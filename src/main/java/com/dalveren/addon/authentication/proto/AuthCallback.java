package com.dalveren.addon.authentication.proto;

import org.jetbrains.annotations.NotNull;

/**
 * Answer of a login: called once with the login's result code.
 */
public interface AuthCallback {
    void onResult(@NotNull LoginResponse2 result);
}
