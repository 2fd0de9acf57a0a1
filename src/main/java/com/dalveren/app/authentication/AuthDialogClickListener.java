/*
 * Handles a dialog click in one of two ways, chosen by type. For type 0 it logs a tracking click
 * for the contact-customer-service button, reads the help-center URL from CCMS config with a
 * bundled default, opens it through the ScreenNavigator service and dismisses the dialog. Any
 * other type dismisses the dialog and then notifies the SppAuthDialogHelper.
 */
package com.dalveren.app.authentication;

import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler.SppAuthDialogHelper;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.ccms.ConfigModule;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.ccms2.CcmsConfigReader;
import com.ixbevo.merge_common.ccms2.CcmsHelpUrls;
import com.ixbevo.merge_common.services.ScreenNavigator;

import java.util.HashMap;

import kotlin.Unit;

/**
 * type picks the branch. 0 expects an AuthenticationActivity in data and a Response in extra. Any
 * other value expects an SppAuthDialogHelper in data.
 */
public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
  public final int type;
  public final Object data;
  public final Object extra;

  public AuthDialogClickListener(int type, Object data, Object extra) {
    this.type = type;
    this.data = data;
    this.extra = extra;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (type) {
      case 0: {
        BaseActivity2 activity = (AuthenticationActivity) data;
        Response response = (Response) extra;
        PageTracker pageTracker = activity.pageTracker;
        JsonObject params = new JsonObject();
        // response.getPopUp() must be non-null for the click to be tracked.
        params.addProperty("popup_type", response.getPopUp().getType());
        params.addProperty("button_name", "app_launch_auth_logout_popup_btn_contact_cs");
        Unit unit = Unit.INSTANCE;
        PageTracker.logClickWithDefaults(pageTracker, "button", "popup", params, 8);
        HashMap<String, ConfigModule> moduleCache = CcmsConfigReader.moduleCache;
        // Falls back to CcmsHelpUrls.helpCenterUrl as the default when config gives no value.
        String customerServicePage = CcmsConfigReader.getString("help_center_url", CcmsHelpUrls.helpCenterUrl);

        ScreenNavigator navigator = ServiceRouter.INSTANCE.getService(ScreenNavigator.class);
        // If no ScreenNavigator service is registered, nothing is opened, but the dialog is still
        // dismissed.
        if (navigator != null) {
          navigator.navigateTo(activity, customerServicePage);
        }
        if (dialog != null) {
          dialog.dismiss();
        }
        break;
      }
      default: {
        SppAuthDialogHelper helper = (SppAuthDialogHelper) data;
        // This branch calls dismiss without a null check, so it needs a real dialog. The helper is
        // notified only after the dismiss.
        dialog.dismiss();
        helper.onDismiss();
        break;
      }
    }
  }
}
