/*
 * Reacts to the process coming to the foreground. It logs the event and a notification check
 * through the SDK logger, and each log call is skipped while SppAlipaySdk.logger is null. It then
 * posts a HomeStartupTask built with 3 to the shared notification handler, after a delay taken
 * from the SDK's CCMS config.
 */
package com.ixbevo.basesdk.alipay;

import android.os.Handler;

import com.dalveren.app.ui.home.HomeStartupTask;
import com.ixbevo.basesdk.processlifecycle.ProcessLifecycleAdapter;
import com.ixbevo.sppalipay.SppAlipaySdk;
import com.ixbevo.sppalipay.api.ccms.CcmsConfig;
import com.ixbevo.sppalipay.api.log.Logger2;
import com.ixbevo.sppalipay.noti.NotificationHelper;

public final class AliPayForegroundListener extends ProcessLifecycleAdapter {
  @Override
  public void onForeground() {
    Logger2 logger = SppAlipaySdk.logger;
    if (logger != null) {
      logger.info("SppAlipaySDK", "onAppEnterForeground");
    }
    Logger2 notificationLogger = SppAlipaySdk.logger;
    if (notificationLogger != null) {
      notificationLogger.info("AliPayNotificationManager", "checkSendNotification");
    }
    Handler handler = NotificationHelper.handler;
    HomeStartupTask task = new HomeStartupTask(3);
    // The check is posted with a configurable delay, 1000 ms when no config is set
    CcmsConfig ccmsConfig = SppAlipaySdk.INSTANCE.getCcmsApi();
    long delay;
    if (ccmsConfig != null) {
      delay = ccmsConfig.getNotificationDelay();
    } else {
      delay = 1000;
    }
    Logger2 delayLogger = SppAlipaySdk.logger;
    if (delayLogger != null) {
      delayLogger.info("AliPayNotificationManager", "getCheckSendNotificationDelay, ret:" + delay);
    }
    // The delay passed here is the one logged just above. NotificationHelper.handler must be
    // non-null at this point, or this call throws.
    handler.postDelayed(task, delay);
  }
}
