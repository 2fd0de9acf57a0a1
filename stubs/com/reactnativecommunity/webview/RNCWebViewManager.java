// Stand-in for react-native-webview's RNCWebViewManager (the classic bridge's; the fork's is the app's webviewv2): only the user-agent hook the host sets at start-up; the classic package adds no views, so nothing reads it.
package com.reactnativecommunity.webview;

public class RNCWebViewManager {

    /** Gives the user agent the web views send, from their default one. */
    public interface UserAgentProvider {
        String getUserAgent(String defaultUserAgent);
    }

    private static UserAgentProvider mUserAgentProvider;

    public static boolean isUseCustomUserAgent = false;

    public static void setmUserAgentProvider(UserAgentProvider provider) {
        mUserAgentProvider = provider;
    }

    public static UserAgentProvider getmUserAgentProvider() {
        return mUserAgentProvider;
    }
}
