/*
 * Applies a page's configure request, turning rotation on or off and reload on or off. Both flags
 * count as set only when their value is 1.
 */
package com.dalveren.app.web2.addon;

import android.app.Activity;

import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.web.sdk.bridge.protocol.configurepage.ConfigurePageRequest;

public final class OrientationAddon extends com.airbnb.lottie.model.animatable.n {
   public OrientationAddon() {
      super(2);
   }

   public final void configurePage(ConfigurePageRequest.ConfigMessage config) {
      // A null config leaves orientation and reload unchanged.
      if (config == null) {
         return;
      }

      boolean disableReload;
      if (config.getDisableReload() == 1) {
         disableReload = true;
      } else {
         disableReload = false;
      }

      // 2 follows the user's rotation setting, 1 locks the page to portrait.
      Activity activity;
      WebPageContainer fragment;
      if (config.getEnableRotation() == 1) {
         activity = this.a();
         if (activity != null) {
            activity.setRequestedOrientation(2);
         }
      } else {
         activity = this.a();
         if (activity != null) {
            activity.setRequestedOrientation(1);
         }
      }

      fragment = (WebPageContainer)this.b;
      if (fragment != null) {
         // A disableReload of 1 gives false here, and any other value, including 0, enables
         // reload. Nothing is set when b holds no page.
         fragment.setShouldEnableReload(disableReload ^ true);
      }

   }
}
