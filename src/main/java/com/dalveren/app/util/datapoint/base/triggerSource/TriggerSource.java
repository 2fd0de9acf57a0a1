package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.util.datapoint.base.common.TriggerCondition;

/**
 * What the device-info syncs started by a login are tagged and filtered with.
 */
public final class TriggerSource {
    /** How the user logged in (for example "sms_otp"); set before the login syncs start. */
    public static String loginMethod;

    /** The store the permission status collector reads, taken once at class load. */
    public static final CoreDataStore permissionSource = ShopeeApplication.getInstance().userComponent.coreDataStore();

    private TriggerSource() {
    }

    /** Lets every sync through: a login sends each collector at once, whatever its schedule. */
    public static final class AlwaysSyncTrigger implements TriggerCondition {
        public static final AlwaysSyncTrigger INSTANCE = new AlwaysSyncTrigger();

        private AlwaysSyncTrigger() {
        }

        @Override
        public boolean shouldTrigger(int now) {
            return true;
        }
    }
}
