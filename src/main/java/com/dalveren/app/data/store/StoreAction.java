package com.dalveren.app.data.store;

import com.dalveren.app.data.store.setting.SettingConfig;
import com.dalveren.app.network.MessageDumper;
import com.dalveren.network.NetworkManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StoreAction implements Function1 {
    public final int id;

    public StoreAction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object p) {
        // With id 0 the argument must be a SettingConfig and is converted. Any other id needs a
        // NetworkManager and returns Unit.
        switch (this.id) {
            case 0: return SettingConfigStore.convertConfig((SettingConfig) p);
            default:
                MessageDumper.getInstance().dump((NetworkManager) p);
                return Unit.INSTANCE;
        }
    }
}
