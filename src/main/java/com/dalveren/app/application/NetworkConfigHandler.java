package com.dalveren.app.application;

import com.dalveren.app.data.store.StoreAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The argument must be a NetworkManager, or the cast throws. Always returns Unit. A second copy of
 * the network client's setup callback: its MessageDumper.configure is StoreAction(1)'s setup.
 */
public final class NetworkConfigHandler implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        new StoreAction(1).invoke(obj);
        return Unit.INSTANCE;
    }
}
