package com.dalveren.szconfigurationcenter.network;

/**
 * Told the data of a config fetch (see ConfigDataCallback), and whether it came from the network.
 */
public interface CommonNetworkCallback {
    void onData(String data, boolean fromNetwork);
}
