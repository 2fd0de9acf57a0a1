/*
 * Posts USER_DELETE on the network bus for each deletion notification, with an empty event that
 * carries no notification data.
 */
package com.dalveren.app.network.processors.notification;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.dalveren.arch.network.tcp.processor.TcpProcessor.NotificationListener;
import com.dalveren.protocol.action.Notification;

public final class UserDeleteProcessor implements NotificationListener {

  @Override
  public final void process(Notification notification) {
    EventBus.post("USER_DELETE", new BusEvent(), EventBus.BusType.NETWORK_BUS);
  }
}
