/*
 * Listens on the network event bus for a completed login and for an entry-point check on the login
 * screen. On NEW_LOGIN it hides the loading state, records the login method as SMS OTP, and starts
 * six device-information sync tasks tied to the manual-login trigger. It then queues a safe-mode
 * task on a worker and finishes the activity with a success result. The entry-point event only
 * re-runs the view's onAttach. register() and unregister() must be paired, using the same event
 * names, handler instances and bus type.
 */
package com.dalveren.app.ui.auth2.login;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.google.android.play.core.assetpacks.d1;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.safemode.presentation.ui.SafeModeTask;
import com.dalveren.app.ui.auth.login.NewLoginEventData;
import com.dalveren.app.ui.auth2.ILoginSignUpView;
import com.dalveren.app.util.datapoint.base.common.ContentInfo;
import com.dalveren.app.util.datapoint.base.common.DeviceInfoSyncTask;
import com.dalveren.app.util.datapoint.base.common.SyncTrigger;
import com.dalveren.app.util.datapoint.base.triggerSource.TriggerSource;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.HighFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.InstalledAppsDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.LowFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.MiddleFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.PermissionDeviceInfo;
import com.dalveren.app.util.datapoint.notification.DataPointContentBuilder;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class LoginEventBinder implements IEventHandler {

  public final BaseLoginPresenter presenter;

  public LoginEventBinder(BaseLoginPresenter presenter) {
    this.presenter = presenter;
  }

  public final EventBusHandler newLoginListener = new EventBusHandler() {
    @Override
    public final void onEvent(BusEvent busEvent) {
      // The payload is cast to NewLoginEventData, so any other data type on "NEW_LOGIN" fails here.
      NewLoginEventData loginResult = (NewLoginEventData) busEvent.data;
      BaseLoginView view = presenter.getView();
      ILoginSignUpView.DefaultImpls.hideLoading(view);
      BaseLoginView loginView = presenter.getView();
      // This is set on the shared TriggerSource before any sync task is built or started.
      TriggerSource.loginMethod = "sms_otp";
      SyncTrigger trigger = SyncTrigger.MANUAL_LOGIN;
      TriggerSource.AlwaysSyncTrigger triggerSource = TriggerSource.AlwaysSyncTrigger.INSTANCE;

      // Every sync block follows one pattern: a collector as syncInfo, a task name, and a
      // ContentInfo built from the current Unix time and the MANUAL_LOGIN trigger value. It then
      // sets the always-sync trigger source and its own callback, and calls sync(). Each block
      // reads the clock again, so the timestamps can differ slightly between tasks.
      HighFrequencyDeviceInfo highFrequencyInfo = new HighFrequencyDeviceInfo();
      DeviceInfoSyncTask highFrequencyTask = new DeviceInfoSyncTask("HFSyncInfo");
      highFrequencyTask.syncInfo = highFrequencyInfo;
      highFrequencyTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(), trigger.getValue());
      highFrequencyTask.triggerSource = triggerSource;
      highFrequencyTask.callback = new SdkHelper();
      highFrequencyTask.sync();

      LowFrequencyDeviceInfo lowFrequencyInfo = new LowFrequencyDeviceInfo();
      DeviceInfoSyncTask lowFrequencyTask = new DeviceInfoSyncTask("LFSyncInfo");
      lowFrequencyTask.syncInfo = lowFrequencyInfo;
      lowFrequencyTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(), trigger.getValue());
      lowFrequencyTask.triggerSource = triggerSource;
      lowFrequencyTask.callback = new androidx.appcompat.c();
      lowFrequencyTask.sync();

      InstalledAppsDeviceInfo installedAppsInfo = new InstalledAppsDeviceInfo();
      DeviceInfoSyncTask installedAppsTask = new DeviceInfoSyncTask("IASyncInfo");
      installedAppsTask.syncInfo = installedAppsInfo;
      installedAppsTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(), trigger.getValue());
      installedAppsTask.triggerSource = triggerSource;
      installedAppsTask.callback = new d1();
      installedAppsTask.sync();

      MiddleFrequencyDeviceInfo middleFrequencyInfo = new MiddleFrequencyDeviceInfo();
      DeviceInfoSyncTask middleFrequencyTask = new DeviceInfoSyncTask("MFSyncInfo");
      middleFrequencyTask.syncInfo = middleFrequencyInfo;
      middleFrequencyTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(), trigger.getValue());
      middleFrequencyTask.triggerSource = triggerSource;
      middleFrequencyTask.callback = new androidx.appcompat.e();
      middleFrequencyTask.sync();

      DataPointContentBuilder notificationInfo = new DataPointContentBuilder();
      DeviceInfoSyncTask notificationTask = new DeviceInfoSyncTask("NotificationSyncInfo");
      notificationTask.syncInfo = notificationInfo;
      notificationTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(), trigger.getValue());
      notificationTask.triggerSource = triggerSource;
      notificationTask.callback = new Logger2();
      notificationTask.sync();

      // Any exception from queuing the safe-mode task is swallowed, so the permission sync and the
      // activity finish below still run.
      try {
        ThreadPoolRunner.runOnWorker(new SafeModeTask(1));
      } catch (Exception ignored) {
        // ignored
      }

      // Unlike the earlier collectors, this one is given the application's static instance and
      // TriggerSource.permissionSource.
      PermissionDeviceInfo permissionInfo =
          new PermissionDeviceInfo(ShopeeApplication.instance, TriggerSource.permissionSource);
      DeviceInfoSyncTask permissionTask = new DeviceInfoSyncTask("PermissionStatusSyncInfo");
      permissionTask.syncInfo = permissionInfo;
      permissionTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(),
          SyncTrigger.MANUAL_LOGIN.getValue());
      permissionTask.triggerSource = TriggerSource.AlwaysSyncTrigger.INSTANCE;
      permissionTask.callback = new com.google.firebase.analytics.connector.internal.LoginSyncSuccessAction();
      permissionTask.sync();

      // Loading is hidden again on the view captured at the start. The result -1 is
      // Activity.RESULT_OK, so a caller that started this activity for a result sees success.
      ILoginSignUpView.DefaultImpls.hideLoading(loginView);
      loginView.getActivity().setResult(-1);
      loginView.getActivity().finish();
    }
  };

  public final EventBusHandler whatsappCheckListener = new EventBusHandler() {
    @Override
    public final void onEvent(BusEvent busEvent) {
      // Re-runs the view's attach logic whatever the event carries.
      presenter.getView().onAttach();
    }
  };

  @Override
  public final void register() {
    // Both listeners go on the network bus, and unregister() removes them using the same names and
    // instances.
    EventBus.register("NEW_LOGIN", newLoginListener, EventBus.BusType.NETWORK_BUS);
    EventBus.register("WHATSAPP_CHECK_ENTRY_POINT", whatsappCheckListener, EventBus.BusType.NETWORK_BUS);
  }

  @Override
  public final void unregister() {
    EventBus.unregister("NEW_LOGIN", newLoginListener, EventBus.BusType.NETWORK_BUS);
    EventBus.unregister("WHATSAPP_CHECK_ENTRY_POINT", whatsappCheckListener, EventBus.BusType.NETWORK_BUS);
  }
}
