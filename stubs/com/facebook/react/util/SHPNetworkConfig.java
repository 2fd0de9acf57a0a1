// Stand-in for the React Native fork's util.SHPNetworkConfig: the network settings the host app sets on ShopeeNetworkProvider (request temp body, session id).
package com.facebook.react.util;

public class SHPNetworkConfig {
    public boolean enabledRequestTempBody;
    public String sessionID;
}
