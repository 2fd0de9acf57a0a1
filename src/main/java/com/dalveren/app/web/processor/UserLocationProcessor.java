/*
 * Forwards a user-address change from the web page to native listeners: the JSON is parsed into a
 * location message and posted, wrapped in a bus event, under "notifyDidUpdateUserAddress" on the
 * user component's event bus.
 */
package com.dalveren.app.web.processor;

import com.google.gson.JsonElement;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.notification.UserLocationChangeMessage;
import com.ixtefen.android.appkit.eventbus.BusEvent;

public final class UserLocationProcessor extends WebProcessor {

  public static final class UserLocationContext {

    public final EventBusHelper eventBus;

    public UserLocationContext(EventBusHelper eventBus) {
      this.eventBus = eventBus;
    }
  }

  @Override
  public final void process(JsonElement jsonElement) {
    UserLocationChangeMessage message =
        WebRegister.GSON.fromJson(jsonElement, UserLocationChangeMessage.class);
    UserLocationContext context =
        ShopeeApplication.getInstance().userComponent.userLocationContext();
    // The message is passed on as parsed; no field is read or checked here.
    context.eventBus.post("notifyDidUpdateUserAddress", new BusEvent(message));
  }
}
