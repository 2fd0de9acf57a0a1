// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the wallet's answer to a decode, with
// the action payload for the SDK when the SDK is to handle the code.
package com.iap.android.mppclient.basic.model;

public class DecodeServiceResult {
    public String sdkActionPayload;
}
