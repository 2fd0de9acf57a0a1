/*
 * Holds the current UserInfo and, when constructed, registers a UserInfoHolder for it with the
 * service router so UserInfo can be found by class. It also builds the per-user store names used
 * by the providers in this package.
 */
package com.dalveren.app.appuser;

import app.text.SpanTextHelper;

import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

public final class AppUserModule {
   public final UserInfo userInfo;


   public AppUserModule(UserInfo userInfo) {
      this.userInfo = userInfo;
      ServiceRouter.INSTANCE.registerClass(UserInfo.class, new UserInfoHolder(this));
   }

   // Builds a per-user name: "<prefix>_<user id>"
   public static String buildStoreName(String prefix) {
      StringBuilder builder = SpanTextHelper.concatStrings(prefix, "_");
      kotlin.Lazy<SppAuthManager2> lazyInstance = SppAuthManager2.lazyInstance;
      SppAuthManager2.Companion.getInstance().getClass();
      // Example: prefix "ab_testing" with user id 42 gives "ab_testing_42", so each user id maps
      // to its own name.
      return builder.append(SppAuthManager2.getUserId()).toString();
   }
}
