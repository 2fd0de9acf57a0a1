// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): an action the SDK is to handle (the
// payload that the wallet's decode gave back).
package com.iap.android.mppclient.mpm.model;

import android.content.Context;

public class ActionParams {
    public Context context;
    public String sdkActionPayload;
}
