/*
 * Routes push notifications by code and forwards matching ones to registered modules. The
 * constructor registers ten listeners, each under one notification code. dispatchNotification
 * serialises a notification with Gson and checks it against the codes or task names that a
 * RegistrationSource reports. It hands the JSON string to a PayloadSender only on a match. The two
 * RegistrationSource classes adapt the legacy and V2 register modules to that single check.
 */
package com.dalveren.app.network.processors.notification;

import com.google.gson.JsonObject;
import com.dalveren.app.react.modules.app.notification.NotiRegisterModule;
import com.dalveren.app.react.modules.app.notification.NotiRegisterModuleV2;
import com.dalveren.app.web.WebRegister;
import com.dalveren.arch.network.tcp.processor.TcpProcessor;
import com.dalveren.protocol.action.NotiCode;
import com.dalveren.protocol.action.Notification;

import java.util.List;

public final class NotificationProcessor extends TcpProcessor {
  public NotificationProcessor() {
    register(23, new EmailVerifiedProcessor());
    register(1244, new CredentialChangeProcessor());
    register(17, new UserBanProcessor());
    register(207, new UserDeleteProcessor());
    register(27, new UserIdRequestProcessor());
    register(36, new NotificationDeletedProcessor());
    register(99, new NotificationReceivedProcessor());
    register(530, new WalletTopupProcessor());
    register(1219, new NotificationTaskProcessor());
    register(NotiCode.PN_SYSTEM_MESSAGE.getValue(), new VoiceCallProcessor());
  }

  @FunctionalInterface
  public interface PayloadSender {
    /**
     * @param str JSON-encoded payload
     */
    void send(String str);
  }

  public interface RegistrationSource {
    // registered noti codes
    List<Integer> getNotiCodes();
    // registered task names
    List<String> getTaskNames();
  }

  public static final class LegacyRegistrationSource implements RegistrationSource {
    public final NotiRegisterModule registeredModule;

    public LegacyRegistrationSource(NotiRegisterModule legacyModule) {
      registeredModule = legacyModule;
    }

    @Override public final List<Integer> getNotiCodes() {
      return registeredModule.getRegisteredNotiCodes();
    }

    @Override public final List<String> getTaskNames() {
      return registeredModule.getRegisteredTaskNames();
    }
  }

  public static final class V2RegistrationSource implements RegistrationSource {
    public final NotiRegisterModuleV2 module;

    public V2RegistrationSource(NotiRegisterModuleV2 notiRegisterModuleV2) {
      module = notiRegisterModuleV2;
    }

    @Override public final List<Integer> getNotiCodes() {
      return module.getRegisteredNotiCodes();
    }

    @Override public final List<String> getTaskNames() {
      return module.getRegisteredTaskNames();
    }
  }

  public static void dispatchNotification(Notification target, RegistrationSource source, PayloadSender sender) {
    JsonObject jsonObject = new JsonObject();
    // Every payload starts with the full notification, as a Gson string, under data.
    jsonObject.addProperty("data", WebRegister.GSON.toJson(target));
    boolean registered = true;

    // Code 1219, the one registered above for NotificationTaskProcessor, is matched by task name;
    // if its task name is not registered, it still gets the code check below.
    if (target.noticode == 1219 && source.getTaskNames().contains(target.task_name)) {
      // Only friends_event_push gets a rebuilt payload: type 1219 plus a data string that holds
      // ctime, noticode, task_name and custom_data. Other registered task names keep just the full
      // data, with no type.
      if (target.task_name.equals("friends_event_push")) {
        jsonObject = new JsonObject();
        jsonObject.addProperty("type", target.noticode);
        JsonObject data = new JsonObject();
        data.addProperty("ctime", target.ctime);
        data.addProperty("noticode", target.noticode);
        data.addProperty("task_name", target.task_name);
        data.addProperty("custom_data", target.custom_data);
        jsonObject.addProperty("data", data.toString());
      }
    } else if (source.getNotiCodes().contains(target.noticode)) {
      jsonObject.addProperty("type", target.noticode);
    } else {
      // An unregistered notification produces no payload, and send is never called.
      registered = false;
    }

    if (!registered) jsonObject = null;
    if (jsonObject != null) sender.send(jsonObject.toString());
  }
}
