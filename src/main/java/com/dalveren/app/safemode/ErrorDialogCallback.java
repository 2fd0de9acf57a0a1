/*
 * Handles both buttons of an error dialog the same way. When the dialog sits over HomeActivity it
 * saves the current home fragment id to the user data store, and then it restarts the app to the
 * splash screen.
 */
package com.dalveren.app.safemode;

import android.app.Activity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.ui.home.HomeActivity;

public final class ErrorDialogCallback implements DialogHelper.DialogCallback {
   public final Activity activity;

   public ErrorDialogCallback(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPositive() {
      this.onDialogDone();
   }

   @Override
   public final void onNegative() {
      this.onDialogDone();
   }

   // Remembers the home fragment when needed, then restarts to the splash screen
   public final void onDialogDone() {
      // Other activities skip the save, so the stored id keeps its earlier value.
      if (this.activity instanceof HomeActivity) {
         AppDataStore dataStore = ShopeeApplication.getInstance().userComponent.getDataStore();
         long homeFragmentId = ReactManager.getInstance().getHomeFragmentId();
         dataStore.homeFragmentId.setValue(homeFragmentId);
      }

      // The restart runs for every activity type, and only after the save, so the id is stored
      // before the app restarts.
      ShopeeApplication.restartToSplash(false, null, null);
   }
}
