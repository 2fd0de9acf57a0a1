/*
 * Builds one of two objects. The first is a TabTracker from a settings store, the module's user
 * info and the device store. The second is a PnToggleReportProcessor from a Gson, a Set and a
 * ReportPNToggleInteractor. The two constructors place different objects in owner and in the two
 * provider fields, and get() casts them according to index. The fields therefore only make sense
 * together with the constructor that set them.
 */
package com.dalveren.app.appuser;

import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.chat.sdk.data.processor.notification.task.PnToggleReportProcessor;
import com.dalveren.chat.sdk.domain.interactor.ReportPNToggleInteractor;

import java.util.Set;

import javax.inject.Provider;

/**
 * The constructor fixes the index. The three-Provider constructor selects PnToggleReportProcessor (1),
 * and the module constructor selects TabTracker (0).
 */
public final class TrackingProvider implements Provider {
    // Selects which binding get() builds
    public final int index;
    public final Object owner;
    public final Provider firstProvider;
    public final Provider secondProvider;

	public TrackingProvider(Provider gsonProvider, Provider setProvider, Provider interactorProvider) {
			this.index = 1;
	        this.firstProvider = gsonProvider;
	        this.secondProvider = setProvider;
	        // Here owner holds the interactor provider, which the default branch unwraps with
	        // get().
	        this.owner = interactorProvider;
	}

	@Override
	public final Object get() {
		switch(index) {
			case 0: 
				{AppUserModule i = (AppUserModule) owner;
		        SettingConfigStore SettingConfig = (SettingConfigStore) firstProvider.get();
		        DeviceStore deviceStore = (DeviceStore) secondProvider.get();
		        // This branch reads userInfo straight from the module, so a null module fails here
		        // with NullPointerException.
		        return new TabTracker(SettingConfig, i.userInfo, deviceStore);
				}
			default:
				return new PnToggleReportProcessor (
	                    (com.google.gson.Gson) this.firstProvider.get(),
	                    (Set) this.secondProvider.get(),
	                    ((ReportPNToggleInteractor) ((Provider) owner).get())
	            );
		}
    }

	public TrackingProvider(AppUserModule module, Provider SettingConfigProvider, Provider deviceStoreProvider) {
		this.index = 0;
        this.owner = module;
        this.firstProvider = SettingConfigProvider;
        this.secondProvider = deviceStoreProvider;
   }
}
