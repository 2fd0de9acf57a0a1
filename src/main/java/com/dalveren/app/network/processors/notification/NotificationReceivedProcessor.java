/*
 * Handles a received action-required notification. A merchant payment-received task first has its
 * custom_data parsed for voice data, which is queued on ReceiveMoneyHandler as an in-app source.
 * Then every notification, whatever its task, is logged and passed to the
 * ActionRequiredNotiInteractor that the user component supplies.
 */
package com.dalveren.app.network.processors.notification;

import text.LogHelper;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.domain.interactor.noti.ActionRequiredNotiInteractor;
import com.dalveren.app.moneyvoice.ReceiveMoneyHandler;
import com.dalveren.app.pushnotification.CustomDataHelper;
import com.dalveren.app.pushnotification.PushDataProvider;
import com.dalveren.app.pushnotification.VoiceNotificationData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.arch.network.tcp.processor.TcpProcessor.NotificationListener;
import com.dalveren.protocol.action.Notification;

public final class NotificationReceivedProcessor implements NotificationListener {

  @Override
  public final void process(Notification notification) {
    // Calling equals on the constant keeps a null task_name from throwing.
    if ("spp_merchant_payment_received".equals(notification.task_name)) {
      ShopeeApplication.getInstance().userComponent.getSppMessageProcessor();
      SpLoggerHelper spLoggerHelper = SpLoggerHelper.INSTANCE;
      String message = "SPPReceiveMoneyVoiceProcessor - notification - " + notification;
      VoiceNotificationData voiceData = null;
      SpLoggerHelper.log(message, null);
      String customData = notification.custom_data;
      try {
        // A parse failure is logged and leaves voiceData null; a payload that is not
        // VoiceNotificationData also leaves it null.
        PushDataProvider pushData =
            CustomDataHelper.gson.fromJson(customData, PushDataProvider.class);
        Object data;
        if (pushData != null) {
          data = pushData.getPushData();
        } else {
          data = null;
        }
        if (data instanceof VoiceNotificationData) {
          voiceData = (VoiceNotificationData) data;
        }
      } catch (Exception e) {
        LogHelper.error("receiveMoney", "parseVoiceData result: null + \n " + e.getMessage());
      }
      // The handler is queued even when voiceData is null.
      new ReceiveMoneyHandler(voiceData).enqueue(ReceiveMoneyHandler.Source2.IN_APP);
    }
    // This step runs for every notification, including the payment one handled above.
    ActionRequiredEvent actionRequiredEvent =
        ShopeeApplication.getInstance().userComponent.getActionRequiredEvent();

    AppLogger.logFormatted("SppNoti: received AR: %s", notification);
    actionRequiredEvent.event.execute(new ActionRequiredNotiInteractor.Data(notification));
  }

  /**
   * Holder through which the user component hands over the interactor.
   */
  public static final class ActionRequiredEvent {
    public final ActionRequiredNotiInteractor event;

    public ActionRequiredEvent(ActionRequiredNotiInteractor event) {
      this.event = event;
    }
  }
}
