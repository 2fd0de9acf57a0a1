/*
 * Immutable set of deep link choices: an RN path plus skip-home, redirect and retry flags. The
 * constructor takes rnPath first, ahead of the three flags.
 */
package com.dalveren.app.deeplink;

import org.jetbrains.annotations.NotNull;

public final class DeepLinkOptions {
    public final boolean shouldSkipHome;
    public final boolean shouldRedirect;
    public final boolean shouldRetry;
    @NotNull
    public final String rnPath;

    public DeepLinkOptions(@NotNull String rnPath, boolean shouldSkipHome, boolean shouldRedirect, boolean shouldRetry) {
        this.shouldSkipHome = shouldSkipHome;
        this.shouldRedirect = shouldRedirect;
        this.shouldRetry = shouldRetry;
        this.rnPath = rnPath;
    }
}
