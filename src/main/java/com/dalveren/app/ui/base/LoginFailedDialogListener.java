/*
 * Handles the two buttons of the login-failed dialog, recording each press with TrackingHelper
 * together with the dialog's params. The positive button tells the owner and then opens
 * SimpleWebPageActivity_ with a navbar title, the support contact URL and a flag asking for logout
 * when the page finishes; the negative button closes through the owner.
 */
package com.dalveren.app.ui.base;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.NavbarMessage;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.ixbevo.merge_common.utils.SupportContactUtils;

public final class LoginFailedDialogListener implements DialogHelper.DialogCallback {
  public final BaseActivity2 owner;
  public final JsonObject params;

  public LoginFailedDialogListener(BaseActivity2 owner, JsonObject params) {
    this.owner = owner;
    this.params = params;
  }

  @Override
  public final void onPositive() {
    TrackingHelper.trackClick("login_failed_popup", "learn_more", this.params);
    owner.onLoginFailedLearnMore();
    Navigator navigator = owner.navigator;
    NavbarMessage message = new NavbarMessage();
    message.setTitle(o0.t(R.string.sp_community_rule));
    // The page receives the serialized navbar message, the support contact URL and
    // logoutAfterFinish set to true.
    JsonObject data = new JsonObject();
    data.addProperty("navbar", WebRegister.GSON.toJson(message));
    data.addProperty("url", SupportContactUtils.getContactInfo().getUrl());
    data.addProperty("logoutAfterFinish", Boolean.TRUE);
    navigator.navigator.navigate(
        navigator.activity, data, NavigationPath.fromClass(SimpleWebPageActivity_.class));
  }

  @Override
  public final void onNegative() {
    // Tracked as a close press before the owner closes.
    TrackingHelper.trackClick("login_failed_popup", "close", this.params);
    owner.onLoginFailedClose();
  }
}
