/*
 * Connects the sign-up presenter to three network bus events, adding and removing the same three
 * handler instances under matching keys. The phone-check handler hides loading, reports a RESPONSE
 * outcome to the view and resumes any pending check. The registration-success handler marks the
 * sign-up type as phone and starts a series of device-info sync tasks stamped with the sign-up
 * trigger. The WhatsApp handler forwards to the view.
 */
package com.dalveren.app.ui.auth2.signup2;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.ui.auth2.ILoginSignUpView;
import com.dalveren.app.util.datapoint.base.common.ContentInfo;
import com.dalveren.app.util.datapoint.base.common.DeviceInfoSyncTask;
import com.dalveren.app.util.datapoint.base.common.SyncTrigger;
import com.dalveren.app.util.datapoint.base.triggerSource.SignUpTriggerSource;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.HighFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.InstalledAppsDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.LowFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.MiddleFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.PermissionDeviceInfo;
import com.dalveren.app.util.datapoint.notification.DataPointContentBuilder;
import com.dalveren.phonenumber.ValidationResult;
import com.dalveren.protocol.action.ResponseCommon;

public final class SignUpEventBinder implements IEventHandler {

    /**
     * Owning presenter; its view is looked up again at each event rather than stored here.
     */
    public final BaseSignUpPresenter presenter;

    public SignUpEventBinder(BaseSignUpPresenter signUpPresenter) {
        presenter = signUpPresenter;
    }

    public final EventBusHandler phoneCheckListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // Cast assumes the CHECK_NUMBER_VALID payload is a ValidationResult; any other type
            // throws ClassCastException.
            ValidationResult result = (ValidationResult) event.data;
            BaseSignUpPresenter signUpPresenter = SignUpEventBinder.this.presenter;
            BaseSignUpView view = signUpPresenter.getView();
            // Loading is hidden for every outcome, but only RESPONSE tells the view that the
            // number was checked.
            ILoginSignUpView.DefaultImpls.hideLoading(view);
            if (result.getResult() == ValidationResult.ValidationOutcome.RESPONSE) {
                signUpPresenter.getView().onPhoneNumberChecked();
            }
            // The flag is cleared after resuming, so one deferred check resumes once; if
            // resumePendingCheck throws, the flag stays set.
            if (signUpPresenter.pendingCheck) {
                signUpPresenter.getView().resumePendingCheck();
                signUpPresenter.pendingCheck = false;
            }
        }
    };

    public final EventBusHandler registerSuccessListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            ResponseCommon response = (ResponseCommon) event.data;
            SignUpEventBinder.this.presenter.getView();
            // throws when the response carries no user id
            response.userid.longValue();
            // Set before any sync task is built, so every task started below runs after this
            // static holds "phone".
            SignUpTriggerSource.signUpType = "phone";

            // Each block follows one pattern: a collector becomes syncInfo of a named
            // DeviceInfoSyncTask, which gets a ContentInfo of the current Unix time and the
            // SIGN_UP trigger value, the shared trigger source and its own callback; then sync
            // starts it.
            HighFrequencyDeviceInfo highFrequencyInfo = new HighFrequencyDeviceInfo();
            DeviceInfoSyncTask highFrequencyTask = new DeviceInfoSyncTask("HFSyncInfo");
            highFrequencyTask.syncInfo = highFrequencyInfo;
            SyncTrigger signUpTrigger = SyncTrigger.SIGN_UP;
            // Time is read once per task, so each task may carry a slightly different timestamp.
            highFrequencyTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(),
                    signUpTrigger.getValue());
            SignUpTriggerSource.Trigger trigger = SignUpTriggerSource.Trigger.INSTANCE;
            highFrequencyTask.triggerSource = trigger;
            highFrequencyTask.callback = new androidx.appcompat.WebViewUsageSwitches();
            highFrequencyTask.sync();

            LowFrequencyDeviceInfo lowFrequencyInfo = new LowFrequencyDeviceInfo();
            DeviceInfoSyncTask lowFrequencyTask = new DeviceInfoSyncTask("LFSyncInfo");
            lowFrequencyTask.syncInfo = lowFrequencyInfo;
            lowFrequencyTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(),
                    signUpTrigger.getValue());
            lowFrequencyTask.triggerSource = trigger;
            lowFrequencyTask.callback = new androidx.cardview.a_2();
            lowFrequencyTask.sync();

            InstalledAppsDeviceInfo installedAppsInfo = new InstalledAppsDeviceInfo();
            DeviceInfoSyncTask installedAppsTask = new DeviceInfoSyncTask("IASyncInfo");
            installedAppsTask.syncInfo = installedAppsInfo;
            installedAppsTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(),
                    signUpTrigger.getValue());
            installedAppsTask.triggerSource = trigger;
            installedAppsTask.callback = new androidx.appcompat.g();
            installedAppsTask.sync();

            // The order of these blocks is the order in which sync is called on each task.
            MiddleFrequencyDeviceInfo middleFrequencyInfo = new MiddleFrequencyDeviceInfo();
            DeviceInfoSyncTask middleFrequencyTask = new DeviceInfoSyncTask("MFSyncInfo");
            middleFrequencyTask.syncInfo = middleFrequencyInfo;
            middleFrequencyTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(),
                    signUpTrigger.getValue());
            middleFrequencyTask.triggerSource = trigger;
            middleFrequencyTask.callback = new androidx.browser.a_2();
            middleFrequencyTask.sync();

            // Notification data comes from DataPointContentBuilder but is synced the same way as
            // the device collectors.
            DataPointContentBuilder notificationInfo = new DataPointContentBuilder();
            DeviceInfoSyncTask notificationTask = new DeviceInfoSyncTask("NotificationSyncInfo");
            notificationTask.syncInfo = notificationInfo;
            notificationTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(),
                    signUpTrigger.getValue());
            notificationTask.triggerSource = trigger;
            notificationTask.callback = new androidx.browser.customtabs.SplashLaunchFlags();
            notificationTask.sync();

            // Any exception from handing the task to the worker is swallowed, so the permission
            // sync below still runs.
            try {
                ThreadPoolRunner.runOnWorker(new com.facebook.appevents.a_2(6));
            } catch (Exception e) {}

            // Unlike the other collectors, this one takes the application instance and the trigger
            // source's static trigger data.
            PermissionDeviceInfo permissionInfo = new PermissionDeviceInfo(ShopeeApplication.instance,
                    SignUpTriggerSource.triggerData);
            DeviceInfoSyncTask permissionTask = new DeviceInfoSyncTask("PermissionStatusSyncInfo");
            permissionTask.syncInfo = permissionInfo;
            // SyncTrigger.SIGN_UP and the trigger source instance are fetched again here; they are
            // the same values the earlier tasks use.
            permissionTask.contentInfo = new ContentInfo(CountryDateFormats.currentUnixTime(),
                    SyncTrigger.SIGN_UP.getValue());
            permissionTask.triggerSource = SignUpTriggerSource.Trigger.INSTANCE;
            permissionTask.callback = new LaunchHelper();
            permissionTask.sync();
        }
    };

    public final EventBusHandler entryPointListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // The event payload is ignored; only the fact of the event reaches the view.
            SignUpEventBinder.this.presenter.getView().onWhatsAppEntryPointChecked();
        }
    };

    @Override
    public final void register() {
        // Keys and bus type must match those in unregister exactly, or the handlers stay attached.
        EventBus.register("CHECK_NUMBER_VALID", phoneCheckListener, EventBus.BusType.NETWORK_BUS);
        EventBus.register("REGISTER_SUCCESS", registerSuccessListener, EventBus.BusType.NETWORK_BUS);
        EventBus.register("WHATSAPP_CHECK_ENTRY_POINT", entryPointListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        // Removes the same handler instances registered above, which is why they are final fields
        // rather than being created on each call.
        EventBus.unregister("CHECK_NUMBER_VALID", phoneCheckListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("REGISTER_SUCCESS", registerSuccessListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("WHATSAPP_CHECK_ENTRY_POINT", entryPointListener, EventBus.BusType.NETWORK_BUS);
    }
}
