// Stand-in for the React Native fork's com.facebook.shopee.react.modules.network.ForwardingCookieHandler: a
// java.net.CookieHandler over the platform's WebView cookie store (android.webkit.CookieManager).
package com.facebook.shopee.react.modules.network;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.facebook.shopee.react.bridge.ReactContext;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ForwardingCookieHandler extends CookieHandler {
    private static final String COOKIE_HEADER = "Cookie";

    private final ReactContext context;

    public ForwardingCookieHandler(ReactContext context) {
        this.context = context;
    }

    /** The stored cookies of uri as one "Cookie" header; no header when there are none. */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
        String cookies = CookieManager.getInstance().getCookie(uri.toString());
        if (TextUtils.isEmpty(cookies)) {
            return Collections.emptyMap();
        }
        return Collections.singletonMap(COOKIE_HEADER, Collections.singletonList(cookies));
    }

    /** Stores every Set-Cookie header value (the name in any case) for uri. */
    @Override
    public void put(URI uri, Map<String, List<String>> headers) {
        String url = uri.toString();
        CookieManager cookieManager = CookieManager.getInstance();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            if (key != null && (key.equalsIgnoreCase("Set-Cookie") || key.equalsIgnoreCase("Set-Cookie2"))) {
                for (String value : entry.getValue()) {
                    cookieManager.setCookie(url, value);
                }
            }
        }
        cookieManager.flush();
    }
}
