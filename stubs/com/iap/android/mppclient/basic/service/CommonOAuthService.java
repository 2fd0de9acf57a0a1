// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the service the wallet gives the SDK
// to get an auth code from the wallet's server.
package com.iap.android.mppclient.basic.service;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.CommonOAuthServiceParams;
import com.iap.android.mppclient.basic.model.CommonOAuthServiceResult;

public interface CommonOAuthService {
    void getAuthCode(CommonOAuthServiceParams params, Callback<CommonOAuthServiceResult> callback);
}
