// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient.basic.AlipayPlusClient): the SDK and the
// Alipay+ service behind it are absent here, so no region is supported, no acceptance mark is known and
// no quote can be had (each request fails; nothing is paid).
package com.iap.android.mppclient.basic;

import android.content.Context;
import android.util.Log;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.AcceptanceMarkLogo;
import com.iap.android.mppclient.basic.model.Configuration;
import com.iap.android.mppclient.basic.model.InquireQuoteParams;
import com.iap.android.mppclient.basic.model.InquireQuoteResult;
import com.iap.android.mppclient.basic.service.CommonOAuthService;

import java.util.Collections;
import java.util.List;

public class AlipayPlusClient {
    public static final String ERROR_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";
    private static final String TAG = "AlipayPlusClient";
    private static final AlipayPlusClient INSTANCE = new AlipayPlusClient();

    private Configuration configuration;
    private CommonOAuthService commonOAuthService;

    public static AlipayPlusClient getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        Log.i(TAG, "setConfiguration: " + configuration);
    }

    public synchronized Configuration getConfiguration() {
        return configuration;
    }

    public synchronized CommonOAuthService getCommonOAuthService() {
        return commonOAuthService;
    }

    public synchronized void setCommonOAuthService(CommonOAuthService commonOAuthService) {
        this.commonOAuthService = commonOAuthService;
    }

    /** The supported regions come from the Alipay+ service, which is absent: none is supported. */
    public boolean isAlipayPlusSupportedRegion(Context context, String region) {
        return false;
    }

    /** The SDK finds the region through the Alipay+ service; without it the region is unknown. */
    public String getCurrentRegion(Context context) {
        return null;
    }

    /** Acceptance marks are served by Alipay+; none is known here. */
    public List<AcceptanceMarkLogo> getAcceptanceMarkLogos(Context context, String scenario, String region) {
        return Collections.emptyList();
    }

    /** No quote without the Alipay+ service: the request fails. */
    public void inquireQuote(InquireQuoteParams params, Callback<InquireQuoteResult> callback) {
        String msg = "Alipay+ service is not available"
                + (params == null ? "" : " (" + params.sellCurrency + "/" + params.buyCurrency + ")");
        Log.w(TAG, "inquireQuote: " + msg);
        if (callback != null) {
            callback.onFailure(ERROR_SERVICE_UNAVAILABLE, msg);
        }
    }
}
