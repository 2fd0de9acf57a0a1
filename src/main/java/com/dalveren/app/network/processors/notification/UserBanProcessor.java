/*
 * Posts each ban notification as a USER_BAN event on the network bus, with the notification itself
 * as the payload.
 */
package com.dalveren.app.network.processors.notification;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.dalveren.arch.network.tcp.processor.TcpProcessor.NotificationListener;
import com.dalveren.protocol.action.Notification;

public final class UserBanProcessor implements NotificationListener {

  @Override
  public final void process(Notification notification) {
    EventBus.post("USER_BAN", new BusEvent(notification), EventBus.BusType.NETWORK_BUS);
  }
}
