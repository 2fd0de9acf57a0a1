package com.dalveren.app.manager;

import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.util.TimeFormatUtil;
import com.dalveren.arch.network.factory.ConfigProvider;
import com.dalveren.arch.network.store.NetworkConfigStore;

import java.util.List;

/**
 * Chooses the core server the TCP client connects to: the address in {@link #serverConfig}, and
 * on {@link #switchServer()} the next one of the configured servers. Readers of the address lock
 * on this object.
 */
public final class ServerConfigManager {
    public final ServerConfigStore serverConfig;
    public final TimeFormatUtil timeFormatUtil;
    public final ConfigProvider configProvider;
    public final NetworkConfigStore networkConfigStore;

    public ServerConfigManager(ServerConfigStore serverConfig, TimeFormatUtil timeFormatUtil,
                               ConfigProvider configProvider, NetworkConfigStore networkConfigStore) {
        this.serverConfig = serverConfig;
        this.timeFormatUtil = timeFormatUtil;
        this.configProvider = configProvider;
        this.networkConfigStore = networkConfigStore;
    }

    /**
     * Moves to the server after the current one (back to the first after the last); with no
     * servers configured the address stays as it is.
     */
    public synchronized void switchServer() {
        List<String> servers = serverConfig.getServerList();
        if (servers.isEmpty()) {
            return;
        }
        int next = (servers.indexOf(serverConfig.getConnectionURL()) + 1) % servers.size();
        serverConfig.setConnectionURL(servers.get(next));
    }
}
