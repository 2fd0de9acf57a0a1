/*
 * On confirm, marks the pay store as logged out if a user is logged in, then calls logout through
 * the region API in every case.
 */
package com.dalveren.app.authentication;

import android.content.DialogInterface;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.diff.RegionDiffApiHolder;

import java.util.List;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    List<Integer> authCodes = AuthenticationActivity.Companion.getDefaultAuthMethods();
    // Checked before logout(), so the flag is set based on the state from before this click.
    if (RegionDiffApiHolder.getApi().isLoggedIn()) {
      ShopeeApplication.getInstance().userComponent.payStore().setLoggedOut(true);
    }
    RegionDiffApiHolder.getApi().logout();
  }
}
