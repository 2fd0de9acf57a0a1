/*
 * Serves two bindings by index from one source provider. Index 0 passes on the CallAddonImpl the
 * source yields and rejects null. Any other index wraps the source in a DoubleCheck lazy and
 * builds a ReactJobConfigStore over a per-user preferences file.
 */
package com.dalveren.app.appuser;

import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.jobdispatcher.ReactJobConfigStore;
import com.dalveren.app.sdk.call.addon.CallAddonImpl;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

public final class CallAddonProvider implements Provider {
    // Selects which binding get() builds
    public final int index;
    public final AppUserModule appUser;
    public final Provider sourceProvider;

    public CallAddonProvider(AppUserModule appUser, Provider sourceProvider, int index) {
    	this.index = index;
        this.appUser = appUser;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public final Object get() {
    	switch(index) {
	    	case 0: {
	    		AppUserModule i = this.appUser;
	            CallAddonImpl callAddon = (CallAddonImpl)this.sourceProvider.get();
	            i.getClass();
	            // A null addon becomes a NullPointerException here, so callers of this binding
	            // never receive null.
	            if(callAddon != null) {
	                return callAddon;
	            } else {
	                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
	            }
	    	}
	    	default: {
	    		AppUserModule i = this.appUser;
	            // DoubleCheck.lazy calls the source only when the store first asks for it and then
	            // reuses that single result. Building the store therefore does not build its
	            // dependency.
	            Lazy lazySource = DoubleCheck.lazy(this.sourceProvider);
	            i.getClass();
	            SharedPreferences preferences = ShopeeApplication.getDefaultPreferences(AppUserModule.buildStoreName("react_job_config_store"));
	            return new ReactJobConfigStore(preferences, lazySource);
	    	}
    	}
       
    }
}
