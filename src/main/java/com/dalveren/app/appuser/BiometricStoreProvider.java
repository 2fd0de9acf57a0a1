/*
 * Supplies, by index, either a BiometricPrefsStore or a new LoadingController. The
 * BiometricPrefsStore is backed by a per-user preferences file and a CipherHelper. Both paths
 * first check that the module is non-null.
 */
package com.dalveren.app.appuser;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore;
import com.dalveren.addon.biometricauth.impl.store.cipher.CipherHelper;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.loading.LoadingController;

import javax.inject.Provider;

public final class BiometricStoreProvider implements Provider {
    // Selects which binding get() builds
    public final int index;
    public final AppUserModule appUser;

	public BiometricStoreProvider(AppUserModule module, int index) {
			this.index = index;
			this.appUser = module;
	}
	    
	@Override
	public final Object get() {
		switch(index) {
			case 0: 
				{appUser.getClass();
		        // The file name is per user, e.g. "biometric_auth_store_42" for user id 42. Which
		        // store is read therefore depends on the user id SppAuthManager2 reports at the
		        // moment get() runs.
		        SharedPreferences preferences = ShopeeApplication.getDefaultPreferences(AppUserModule.buildStoreName("biometric_auth_store"));
		        Context applicationContext = ShopeeApplication.getInstance().getApplicationContext();
		        CipherHelper cipherHelper = new CipherHelper(applicationContext);
		        return new BiometricPrefsStore(preferences, cipherHelper);
				}
			default:
				{appUser.getClass();
					return new LoadingController();
				}
		}
    }
}
