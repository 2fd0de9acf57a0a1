/*
 * Injection entry points for the settings screens: each method fills the injectable fields of one
 * notification-sound, apt-log or pfb-status activity or view. Because it extends
 * ActivityComponent, an implementation must also provide that interface's methods.
 */
package com.dalveren.app.ui.setting;

import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.ui.setting.ForbiddenZone.aptlog.AptLogActivity;
import com.dalveren.app.ui.setting.ForbiddenZone.aptlog.AptLogView;
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusActivity;
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusView;
import com.dalveren.app.ui.setting.notificationsound.NotificationSoundActivity;
import com.dalveren.app.ui.setting.notificationsound.NotificationSoundView;

public interface SettingComponent extends ActivityComponent {
    public void injectNotificationSound(NotificationSoundActivity activity);

    public void injectNotificationSoundFragment(NotificationSoundView activity);

    public void injectAptLog(AptLogActivity activity);

    public void injectPfbStatus(PfbStatusActivity activity);

    public void injectAptLogView(AptLogView activity);

    public void injectPfbStatusFragment(PfbStatusView activity);
}
