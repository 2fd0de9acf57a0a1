/*
 * Action bar action that closes its activity by handing control to the activity's back-press
 * handling when triggered.
 */
package com.dalveren.app.ui.actionbar;

import android.app.Activity;

import com.beeasy.toppay.R;

public final class CloseActivityAction extends ActionBar.ActionBarAction {
  public final Activity activity;

  public CloseActivityAction(Activity activity) {
    super("ACTION_BAR_ACTIVITY_CLOSE", R.drawable.com_ixtefen_shopee_ic_close);
    this.activity = activity;
  }

  @Override
  public final void onAction() {
    this.activity.onBackPressed();
  }
}
