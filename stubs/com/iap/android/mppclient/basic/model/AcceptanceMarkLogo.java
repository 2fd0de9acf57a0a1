// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): one acceptance mark logo (its image
// address and name).
package com.iap.android.mppclient.basic.model;

public class AcceptanceMarkLogo {
    public String logoUrl;
    public String logoName;

    public AcceptanceMarkLogo() {
    }

    public AcceptanceMarkLogo(String logoUrl, String logoName) {
        this.logoUrl = logoUrl;
        this.logoName = logoName;
    }
}
