/*
 * Holds the UserInfo given at construction and adds no behaviour of its own.
 */
package com.dalveren.app.web2.addon;

import com.dalveren.plugins.accountfacade.data.model.UserInfo;

public final class UserInfoAddon extends com.airbnb.lottie.model.animatable.n {
   public final UserInfo userInfo;

   public UserInfoAddon(UserInfo userInfo) {
      super(2);
      this.userInfo = userInfo;
   }
}
