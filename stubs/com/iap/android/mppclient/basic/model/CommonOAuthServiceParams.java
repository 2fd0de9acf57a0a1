// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the SDK's request for an auth code.
package com.iap.android.mppclient.basic.model;

import java.util.List;

public class CommonOAuthServiceParams {
    public String authClientId;
    public List<String> scopes;
}
