package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.util.datapoint.base.common.TriggerCondition;

/**
 * What the device-info syncs started by a sign-up are tagged and filtered with.
 */
public final class SignUpTriggerSource {
    /** How the user signed up (for example "phone"); set before the sign-up syncs start. */
    public static String signUpType;

    /** The store the permission status collector reads, taken once at class load. */
    public static final CoreDataStore triggerData = ShopeeApplication.getInstance().userComponent.coreDataStore();

    private SignUpTriggerSource() {
    }

    /** Lets every sync through: a sign-up sends each collector at once, whatever its schedule. */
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
