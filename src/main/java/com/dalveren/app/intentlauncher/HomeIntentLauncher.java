/*
 * Builds an intent to the home activity whose "redirect" extra is "home?apprl=" followed by the
 * given string after it passes through UrlHelper.encode.
 */
package com.dalveren.app.intentlauncher;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.util.UrlHelper;
import com.dalveren.commonbase.intentlauncher.IntentLauncher;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class HomeIntentLauncher implements IntentLauncher {
    @Override // com.dalveren.commonbase.intentlauncher.IntentLauncher
    @NotNull
    public final Intent createIntent(@NotNull Activity activity, String str) {
        Intent intent = new Intent(activity, HomeActivity_.class);
        intent.putExtra("redirect", Invoker.toStringBuilder("home?apprl=").append(UrlHelper.encode(str)).toString());
        // Combining CLEAR_TOP with SINGLE_TOP reuses an existing home activity in the task and
        // finishes the activities above it. The intent is then delivered through onNewIntent
        // instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
