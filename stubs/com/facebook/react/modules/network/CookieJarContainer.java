// Stand-in for React Native's com.facebook.react.modules.network.CookieJarContainer: a CookieJar whose target can be swapped.
package com.facebook.react.modules.network;

import okhttp3.CookieJar;

public interface CookieJarContainer extends CookieJar {
    void setCookieJar(CookieJar cookieJar);

    void removeCookieJar();
}
