package com.dalveren.app.application;

import com.dalveren.app.network.MessageDumper;
import com.dalveren.network.NetworkManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The argument must be a NetworkManager, or the cast throws. Always returns Unit.
 */
public final class NetworkConfigHandler implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MessageDumper.configure((NetworkManager) obj);
        return Unit.INSTANCE;
    }
}
