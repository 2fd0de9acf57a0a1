// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the client's settings (the wallet's
// client id at Alipay+ and its site name).
package com.iap.android.mppclient.basic.model;

public class Configuration {
    public String clientId;
    public String siteName;

    @Override
    public String toString() {
        return "Configuration{clientId=" + clientId + ", siteName=" + siteName + "}";
    }
}
