package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.util.datapoint.base.common.TriggerCondition;

/**
 * What set off the device-info syncs of a sign-up: the kind of sign-up the user took, and the
 * trigger condition of those syncs, which run on every sign-up.
 */
public final class SignUpTriggerSource {
    /** The kind of the last sign-up ("phone", ...), set when the sign-up succeeds. */
    public static volatile String signUpType;

    private SignUpTriggerSource() {
    }

    /** The sign-up syncs' condition: it always passes, a new account has nothing synced yet. */
    public static final class Trigger implements TriggerCondition {
        public static final Trigger INSTANCE = new Trigger();

        private Trigger() {
        }

        @Override
        public boolean shouldTrigger(int now) {
            return true;
        }
    }
}
