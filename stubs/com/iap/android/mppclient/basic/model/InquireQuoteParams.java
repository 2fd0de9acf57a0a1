// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): a request for an exchange quote.
package com.iap.android.mppclient.basic.model;

public class InquireQuoteParams {
    public String sellCurrency;
    public String buyCurrency;
}
