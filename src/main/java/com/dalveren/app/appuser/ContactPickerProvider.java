/*
 * Each get() resolves the source first, then checks that the module is non-null, then builds a new
 * wrapper object. Nothing is cached between calls, so repeated calls give distinct instances.
 */
package com.dalveren.app.appuser;

import android.content.Context;

import com.dalveren.addon.contactpicker.ContactPicker;
import com.dalveren.addon.contactpicker.impl.DefaultContactPicker;
import com.dalveren.addon.screenshot.impl.ScreenshotMonitor;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.base.ActivityTracker;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Index 0 wraps a ContactPicker in DefaultContactPicker. Any other index builds a
 * ScreenshotMonitor from an ActivityTracker. The source provider's type must match the index.
 */
public final class ContactPickerProvider implements Provider {
    // Selects which binding get() builds
    public final int index;
    public final AppUserModule appUser;
    public final Provider sourceProvider;

    public ContactPickerProvider(AppUserModule appUser, Provider sourceProvider, int index) {
    	this.index = index;
        this.appUser = appUser;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public final Object get() {
    	switch(index) {
	    	case 0: {
	    		AppUserModule i = this.appUser;
	            ContactPicker c = (ContactPicker)this.sourceProvider.get();
	            i.getClass();
	            return new DefaultContactPicker(c);
	    	}
	    	default: {
	    		AppUserModule i = this.appUser;
	            // The cast happens before any check, so a source of the wrong type fails here with
	            // ClassCastException.
	            ActivityTracker at = (ActivityTracker)this.sourceProvider.get();
	            i.getClass();
	            
	            // The monitor receives the application context from the application singleton, not
	            // the context of any particular activity.
	            Context context = ShopeeApplication.getInstance().getApplicationContext();
	            // requireNonNull makes a null tracker fail at once with NullPointerException
	            // instead of being stored inside the ActivityNameProvider.
	            Objects.requireNonNull(at);
	            ActivityNameProvider anp = new ActivityNameProvider(at);
	            return new ScreenshotMonitor(context, anp);
	    	}
    	}
       
    }
}
