/*
 * Posts WALLET_TOPUP_COMPLETED on the UI bus with an empty event for each top-up notification,
 * whatever it contains.
 */
package com.dalveren.app.network.processors.notification;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.dalveren.arch.network.tcp.processor.TcpProcessor.NotificationListener;
import com.dalveren.protocol.action.Notification;

public final class WalletTopupProcessor implements NotificationListener {

  @Override
  public final void process(Notification notification) {
    EventBus.post("WALLET_TOPUP_COMPLETED", new BusEvent(), EventBus.BusType.UI_BUS);
  }
}
