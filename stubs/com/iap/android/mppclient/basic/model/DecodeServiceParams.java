// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the code value that the SDK asks the
// wallet to decode.
package com.iap.android.mppclient.basic.model;

public class DecodeServiceParams {
    public String codeValue;
}
