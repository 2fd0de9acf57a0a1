package androidx.constraintlayout.widget;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointGate;

/**
 * One shrunk name that several small pieces of the app share, each caller using its own part:
 * the home screen's tab module that HomeComponent is built with (it holds nothing; its providers
 * only need an instance), the launch sync's notification success action, the player's LCP marker
 * (only its presence is checked) and the flag {@link #o}.
 */
public final class i implements TriggerAction {
    /**
     * Cleared by HomePresenter once the home screen is set up.
     */
    public static boolean o;

    /**
     * Success action of the notification sync task: stores the run's timestamp as
     * "last_notification_info_ts", which NotificationTriggerCondition compares against the
     * next launch's time.
     */
    @Override
    public final void execute(int timestamp) {
        PreferencesStore preferencesStore = DataPointGate.dataStore;
        long j = (long) timestamp;
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong("last_notification_info_ts", j).apply();
        }
    }
}
