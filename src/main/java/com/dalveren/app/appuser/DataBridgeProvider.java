/*
 * Creates a CwsDataBridgeHandler from a DataHelper and a DataBridgeManager, taken from their
 * providers on each get(). The module takes no part in the result beyond being checked for null.
 */
package com.dalveren.app.appuser;

import com.dalveren.addon.databridge.impl.DataHelper;
import com.dalveren.app.data.CwsDataBridgeHandler;
import com.dalveren.app.manager.DataBridgeManager;

import javax.inject.Provider;

public final class DataBridgeProvider implements Provider {
    public final AppUserModule appUser;
    public final Provider<DataHelper> dataBridgeProvider;
    public final Provider<DataBridgeManager> managerProvider;

    public DataBridgeProvider(AppUserModule appUser, Provider<DataHelper> dataBridgeProvider, Provider<DataBridgeManager> managerProvider) {
        this.appUser = appUser;
        this.dataBridgeProvider = dataBridgeProvider;
        this.managerProvider = managerProvider;
    }

    @Override
    public final Object get() {
        AppUserModule module = this.appUser;
        DataHelper dataHelper = this.dataBridgeProvider.get();
        DataBridgeManager manager = this.managerProvider.get();
        module.getClass();
        // A new handler is returned on every call. Whether the helper and manager are shared
        // between handlers depends on their own providers.
        return new CwsDataBridgeHandler(dataHelper, manager);
    }
}
