// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the wallet's auth code and the scopes
// granted or refused.
package com.iap.android.mppclient.basic.model;

import java.util.List;
import java.util.Map;

public class CommonOAuthServiceResult {
    public String authCode;
    public List<String> authSuccessScopes;
    public Map<String, String> authErrorScopes;
}
