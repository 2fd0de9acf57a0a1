/*
 * Serves two bindings by index, each reading two providers. Index 0 builds a
 * ScreenshotProviderImpl from a ScreenshotController. Any other index builds a BottomTabManager
 * from an Activity and a TabViewDataFactory. The types of the owner and of both providers must
 * match the index, or the casts fail with ClassCastException.
 */
package com.dalveren.app.appuser;

import android.app.Activity;

import com.dalveren.addon.screenshot.ScreenshotController;
import com.dalveren.addon.screenshot.impl.ScreenshotProviderImpl;
import com.dalveren.app.ui.base.ActivityTracker;
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager;
import com.dalveren.app.ui.home.tabcontroller.TabViewDataFactory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class ScreenshotTabProvider implements Provider {
    // Selects which binding get() builds
    public final int index;
    public final Object owner;
    public final Provider firstProvider;
    public final Provider secondProvider;

	public ScreenshotTabProvider(Object owner, Provider firstProvider, Provider secondProvider, int index) {
			this.index = index;
	        this.owner = owner;
	        this.firstProvider = firstProvider;
	        this.secondProvider = secondProvider;
	}
	    
	@Override
	public final Object get() {
		switch(index) {
			case 0: 
				{AppUserModule i = (AppUserModule) owner;
		        ScreenshotController screenshotController = (ScreenshotController) firstProvider.get();
		        ActivityTracker activityTracker = (ActivityTracker) secondProvider.get();
		        i.getClass();
		        return new ScreenshotProviderImpl(screenshotController);
				}
			default:
				{androidx.constraintlayout.widget.i i = (androidx.constraintlayout.widget.i) owner;
		        Activity activity = (Activity) firstProvider.get();
		        TabViewDataFactory tabViewDataFactory = (TabViewDataFactory) secondProvider.get();
		        i.getClass();
		        // The activity is held through a WeakReference, so the tab manager does not keep
		        // it reachable. Once the activity is collected, the reference reads null.
		        return new BottomTabManager(new WeakReference<>(activity), tabViewDataFactory);
				}
		}
    }
}
