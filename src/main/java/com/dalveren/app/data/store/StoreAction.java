package com.dalveren.app.data.store;

import com.dalveren.app.data.store.setting.SettingConfig;
import com.dalveren.app.network.MessageDumper;
import com.dalveren.app.network.processors.BackendResponseProcessor;
import com.dalveren.app.network.processors.CommonAckProcessor;
import com.dalveren.app.network.processors.CommonResponseProcessor;
import com.dalveren.app.network.processors.TcpDisconnectProcessor;
import com.dalveren.app.network.processors.extended.ExtendedProcessor;
import com.dalveren.app.network.processors.login.GcmIdRegisterProcessor;
import com.dalveren.app.network.processors.login.LoginProcessor;
import com.dalveren.arch.network.ProcessorRegistry;
import com.dalveren.network.NetworkManager;

import java.util.ArrayList;
import java.util.Arrays;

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
        // NetworkManager (the TCP client's setup callback, run once it is built: the TCP
        // processors are registered by command here) and returns Unit.
        switch (this.id) {
            case 0: return SettingConfigStore.convertConfig((SettingConfig) p);
            default:
                MessageDumper.getInstance().dump((NetworkManager) p);
                ProcessorRegistry.INSTANCE.registerProcessors$toppay(new ArrayList<>(Arrays.asList(
                        new CommonAckProcessor(), new CommonResponseProcessor(), new BackendResponseProcessor(),
                        new TcpDisconnectProcessor(), new GcmIdRegisterProcessor(), new LoginProcessor(), new ExtendedProcessor())));
                return Unit.INSTANCE;
        }
    }
}
