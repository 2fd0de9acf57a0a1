// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): an exchange quote.
package com.iap.android.mppclient.basic.model;

public class InquireQuoteResult {
    public String quoteId;
    public String quoteCurrencyPair;
    public String quotePrice;
}
