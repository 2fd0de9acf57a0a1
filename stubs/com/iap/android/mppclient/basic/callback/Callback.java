// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the callback through which the SDK
// answers a request, with the result or with an error code and message.
package com.iap.android.mppclient.basic.callback;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(String errorCode, String errorMessage);
}
