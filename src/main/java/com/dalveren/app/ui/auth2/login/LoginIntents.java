/*
 * Builds the intent for opening login, with the activity class chosen by the region-specific login
 * API.
 */
package com.dalveren.app.ui.auth2.login;

import android.content.Context;

import com.dalveren.app.util.activity.BaseActivityIntentBuilder;
import com.dalveren.app.util.diff.RegionDiffApiHolder;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class LoginIntents {

  @NotNull
  public static LoginActivityBuilder newLoginIntent(Context context) {
    LoginActivityBuilder loginActivityBuilder =
        new LoginActivityBuilder(context,
            RegionDiffApiHolder.getApi().getLoginApi().getLoginActivityClass());
    // The cast selects the Serializable putExtra overload, so the initReloginMethod key is present
    // on the intent with a null value.
    loginActivityBuilder.get().putExtra("initReloginMethod",
        (Serializable) null);
    return loginActivityBuilder;
  }

  public static final class LoginActivityBuilder extends
      BaseActivityIntentBuilder<LoginActivityBuilder> {

    public LoginActivityBuilder(@NotNull Context context, @NotNull Class<?> cls) {
      super(context, cls);
    }
  }
}
