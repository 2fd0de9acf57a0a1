package com.dalveren.shopeenetwork.common.tcp;

import com.dalveren.arch.network.factory.ConnectionBuilderInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a separate TcpConnection2 on every call by running the initializer over a new Builder.
 */
public final class RequestFactory implements RequestProvider {
    public final Function1<TcpConnection2.Builder, Unit> initializer;

    public RequestFactory(ConnectionBuilderInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    @NotNull
    public TcpConnection2 buildRequest() {
        TcpConnection2.Builder builder = new TcpConnection2.Builder();
        // Runs before construction so its settings are already on the builder when TcpConnection2
        // reads it.
        initializer.invoke(builder);
        return new TcpConnection2(builder);
    }
}
