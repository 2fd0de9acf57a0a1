/*
 * Handles a CCMS module update in three steps. It notifies SettingConfigStore, then reloads the
 * "composite_key_and_trust_manager" toggle into NetworkKeyManager's composite-key switch. Last, it
 * posts a "CCMS_TOGGLE_UPDATE" event on the user component's event bus.
 */
package com.dalveren.app.util.featuretoggle;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ccms.ModuleUpdateListener;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.network.keymanagers.NetworkKeyManager;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class FeatureToggleUpdateListener implements ModuleUpdateListener {
    @Override // com.dalveren.app.ccms.ModuleUpdateListener
    public final void onModuleUpdate(@NotNull String moduleName, @NotNull List<String> keyArray) {
        Objects.toString(keyArray);
        SettingConfigStore.onFeatureToggleResponse();
        NetworkKeyManager networkKeyManager = NetworkKeyManager.Holder.INSTANCE;
        networkKeyManager.compositeKeySwitch.setEnabled(FeatureToggle2.getToggleValue("composite_key_and_trust_manager", false));
        // The event is posted after the switch is set, so subscribers that read NetworkKeyManager
        // already see the new toggle value.
        ShopeeApplication.getInstance().userComponent.getEventBusHelper().post("CCMS_TOGGLE_UPDATE", new BusEvent());
    }
}
