// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the service the wallet gives the SDK
// to decode a merchant-presented code.
package com.iap.android.mppclient.mpm.service;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.DecodeServiceParams;
import com.iap.android.mppclient.basic.model.DecodeServiceResult;

public interface MPMService {
    void decode(DecodeServiceParams params, Callback<DecodeServiceResult> callback);
}
