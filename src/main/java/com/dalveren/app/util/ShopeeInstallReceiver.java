/*
 * Takes the referrer extra from the install broadcast. When ReferrerHandler parses it, the value
 * is stored in the static referrer field and posted on EventBusUtil's shared referrer post.
 * Otherwise the stored value stays unchanged.
 */
package com.dalveren.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtefen.andriod.appkit.eventbus.EventHub$Post;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.home.handler.ReferrerHandler;
import com.dalveren.monitor.trace.Tracer;

public class ShopeeInstallReceiver extends BroadcastReceiver {
  /**
   * Volatile so other threads see the value written in onReceive; it stays empty until a referrer
   * parses.
   */
  public static volatile String referrer = "";

  @Override
  public final void onReceive(Context context, Intent intent) {
    Tracer.begin("onReceive","com/dalveren/app/util/ShopeeInstallReceiver", "broadcast");
    String referrer = intent.getStringExtra("referrer");
    if (ReferrerHandler.parseReferrer(referrer) != null) {
      ShopeeInstallReceiver.referrer = referrer;
      ShopeeApplication.getInstance().userComponent.eventBus().getClass();
      EventHub$Post referrerPost = EventBusUtil.getInstance().referrerPost;
      // The post object is shared, so its data is overwritten before each send.
      referrerPost.data = ShopeeInstallReceiver.referrer;
      referrerPost.send();
    }
    Tracer.end("onReceive","com/dalveren/app/util/ShopeeInstallReceiver", "broadcast");
  }
}
