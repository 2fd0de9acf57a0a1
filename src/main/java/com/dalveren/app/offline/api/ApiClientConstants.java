/*
 * Holds one fixed log tag string, kept as an instance field rather than a static constant.
 */
package com.dalveren.app.offline.api;

import org.jetbrains.annotations.NotNull;

public final class ApiClientConstants {
    @NotNull
    public final String tag = "SPPOffline.ApiClient";
}
