package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.util.datapoint.base.common.TriggerCondition;

/**
 * What set off the device-info syncs of a login: the login method the user took, and the trigger
 * condition of syncs that run whatever their last run was.
 */
public final class TriggerSource {
    /** The method of the last login ("sms_otp", ...), set when the login succeeds. */
    public static volatile String loginMethod;

    private TriggerSource() {
    }

    /** A sync condition that always passes: the sync runs on every trigger. */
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
