/*
 * Declares screen navigation from an Activity: building Intents from a target or deep link,
 * opening, replacing or finishing screens, and launching a target with Gson parameters.
 */
package com.ixbevo.merge_common.services;

import android.app.Activity;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

/**
 * Only some target parameters are marked not-null. navigateTo, openModal, openScreen and replaceScreen
 * leave target unannotated.
 */
public interface ScreenNavigator {
    /**
     * The link parameter is unannotated as well.
     */
    Intent createDeepLinkIntent(String link);

    Intent createIntent(@NotNull String target);

    void finishScreen(@NotNull Activity activity);

    void launchWithParams(@NotNull Activity activity, @NotNull String target, @NotNull com.google.gson.JsonObject params, boolean forResult);

    void navigateTo(@NotNull Activity activity, String target);

    void openModal(@NotNull Activity activity, String target);

    void openScreen(@NotNull Activity activity, String target);

    void replaceScreen(@NotNull Activity activity, String target);
}
