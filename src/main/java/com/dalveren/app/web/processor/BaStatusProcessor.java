/*
 * Applies a status update pushed from the web page to the current user: the JSON is parsed into a
 * message, its check status is copied onto the user info held by the user component, and that info
 * is saved back through the session.
 */
package com.dalveren.app.web.processor;

import com.google.gson.JsonElement;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.notification.UserBAStatusMessage;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

public final class BaStatusProcessor extends WebProcessor {

  /**
   * Both fields come from the user component, fetched again on every process call.
   */
  public static final class BaStatusContext {
    public final UserInfo userInfo;
    public final UserSession userStore;

    public BaStatusContext(UserSession userStore, UserInfo userInfo) {
      this.userInfo = userInfo;
      this.userStore = userStore;
    }
  }

  @Override
  public final void process(JsonElement jsonObject) {
    UserBAStatusMessage message = WebRegister.GSON.fromJson(jsonObject, UserBAStatusMessage.class);
    // 更新用户信息
    BaStatusContext context = ShopeeApplication.getInstance().userComponent.baStatusContext();

    context.userInfo.setBACheckStatus(message.getBACheckStatus());
    context.userStore.updateUserInfo(context.userInfo);
  }
}
