// Stand-in for the fork com.facebook.shopee.react's util.SHPNetworkConfig: the network settings the host app sets on the fork's ShopeeNetworkProvider (request temp body, extra RN response headers, session id).
package com.facebook.shopee.react.util;

public class SHPNetworkConfig {
    public boolean enabledRequestTempBody;
    public boolean enabledRNExtraHeaders;
    public String sessionID;
}
