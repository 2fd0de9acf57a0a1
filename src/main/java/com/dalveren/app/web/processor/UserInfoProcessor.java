/*
 * Applies a user-info update pushed from the web page, then asks the server for fresh user info
 * and notifies both the web side and native listeners. A null payload or a parse failure leaves
 * the message null, so no local field changes, but the request and both events still go out. The
 * session is saved only when a non-empty phone or a non-null verified flag was applied.
 */
package com.dalveren.app.web.processor;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.LoginPrefs;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.network.request.GetUserInfoRequest;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.encryptedpreference.prettysharedpreferences.EncryptedStringPreference;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.notification.UpdateUserInfoMessage;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.ixtefen.android.appkit.eventbus.BusEvent;

public final class UserInfoProcessor extends WebProcessor {

  public static final class UserInfoContext {
    public final UserInfo userInfo;
    public final UserSession userStore;
    public final EventBusHelper eventBus;

    public UserInfoContext(UserSession userStore, EventBusHelper eventBus, UserInfo userInfo) {
      this.userInfo = userInfo;
      this.userStore = userStore;
      this.eventBus = eventBus;
    }
  }

  @Override
  public final void process(JsonElement jsonObject) {
    UpdateUserInfoMessage message = null;
    if (jsonObject != null) {
      // Any exception from Gson is swallowed, so a malformed payload falls through to the
      // null-message path.
      try {
        message =
            WebRegister.GSON
                .fromJson(jsonObject, UpdateUserInfoMessage.class);
      } catch (Exception ignore) {
      }
    }

    // 更新用户信息
    final UserInfoContext context =
        ShopeeApplication.getInstance().userComponent.userInfoContext();
    if (message != null) {
      boolean userinfoChanged = false; // 是否有字段被更新
      if (!TextUtils.isEmpty(message.getPhone())) {
        context.userInfo.setPhone(message.getPhone());
        LoginPrefs loginPrefs = LoginPrefs.getInstance();
        // The phone is also stored under the "phone" key in the encrypted login preferences.
        new EncryptedStringPreference<>(
            loginPrefs, loginPrefs.preferences, "phone").set(message.getPhone()).apply();
        userinfoChanged = true;
      }
      if (message.getPhoneVerified() != null) {
        context.userInfo.setIsPhoneVerified(message.getPhoneVerified());
        userinfoChanged = true;
      }
      if (userinfoChanged) {
        context.userStore.updateUserInfo(context.userInfo);
      }
    }

    SpLoggerHelper.INSTANCE.logInfo("WebUpdateUserInfoProcessor - 更新用户信息 message = "+message);
    // The request uses the user id from the context's info, which this message never changes.
    new GetUserInfoRequest().sendUserInfoRequest(context.userInfo.getUserId());
    WebRegister.sendEventToWeb("didUpdateCurrentUser", "");
    context.eventBus.post("ACCOUNT_EVENT_WEB_UPDATE_USER_INFO", new BusEvent());
  }
}
