package com.dalveren.shopeenetwork.common.tcp;

import com.dalveren.arch.network.factory.ConnectionBuilderInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a separate TcpConnectionParams on every call by running the initializer over a new Builder.
 */
public final class RequestFactory implements RequestProvider {
    public final Function1<TcpConnectionParams.Builder, Unit> initializer;

    public RequestFactory(ConnectionBuilderInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    @NotNull
    public TcpConnectionParams buildRequest() {
        TcpConnectionParams.Builder builder = new TcpConnectionParams.Builder();
        // Runs before construction so its settings are already on the builder when TcpConnectionParams
        // reads it.
        initializer.invoke(builder);
        return new TcpConnectionParams(builder);
    }
}
