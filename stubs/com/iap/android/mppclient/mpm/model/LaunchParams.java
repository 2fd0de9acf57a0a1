// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): what the wallet passes to launch a
// merchant-presented-mode payment (the code's url, the user agent, the decode settings).
package com.iap.android.mppclient.mpm.model;

public class LaunchParams {
    public String url;
    public String userAgent;
    public String acDecodeConfig;
}
