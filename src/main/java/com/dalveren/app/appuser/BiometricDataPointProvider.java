/*
 * Serves two unrelated bindings from one class, chosen by index. Index 0 yields a new
 * BiometricAuthController; any other value yields a DataPointMessage wrapping the
 * ContactDataSource obtained from the owner.
 */
package com.dalveren.app.appuser;

import com.dalveren.app.ui.auth2.biometric.BiometricAuthController;
import com.dalveren.app.ui.datapoint.DataPointMessage;
import com.dalveren.app.ui.datapoint.sources.ContactDataSource;

import javax.inject.Provider;

public final class BiometricDataPointProvider implements Provider {
    // Selects which binding get() builds
    public final int index;
    /**
     * Its type depends on index: an AppUserModule for 0 and a Provider for any other value. A
     * mismatch fails with ClassCastException inside get().
     */
    public final Object owner;

    @Override
    public final Object get() {
        switch(index) {
		case 0: 
			{AppUserModule i = (AppUserModule) owner;
	        i.getClass();
	        return new BiometricAuthController();
			}
		default:
			return new DataPointMessage(
                    ((ContactDataSource) ((Provider) owner).get()));
		}
    }

    public BiometricDataPointProvider(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}
