/*
 * Holds two app-wide constants: a fixed app type, and the TCP manager type read once from
 * NetworkConfig.MagicCommandHolder when this class initializes.
 */
package com.dalveren.app.common;

import com.dalveren.app.network.tcp.manager.TcpManagerType;
import com.dalveren.arch.network.NetworkConfig;
import com.dalveren.protocol.action.AppType;

import org.jetbrains.annotations.NotNull;

public final class CommonConstants {

    @NotNull
    public static final AppType appType = AppType.APP_TYPE_SHOPEEPAY_USER;

    @NotNull
    public static final TcpManagerType networkManager = NetworkConfig.MagicCommandHolder.magicCommandType;

}
