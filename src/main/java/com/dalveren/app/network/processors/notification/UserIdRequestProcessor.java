/*
 * Sends a user info request for the notification's user id, and sends nothing when the
 * notification has no user id.
 */
package com.dalveren.app.network.processors.notification;

import com.dalveren.app.network.request.GetUserInfoRequest;
import com.dalveren.arch.network.tcp.processor.TcpProcessor.NotificationListener;
import com.dalveren.protocol.action.Notification;

public final class UserIdRequestProcessor implements NotificationListener {

  @Override
  public final void process(Notification notification) {
    if (notification.userid != null) {
      GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
      getUserInfoRequest.sendUserInfoRequest(notification.userid);
    }
  }
}
