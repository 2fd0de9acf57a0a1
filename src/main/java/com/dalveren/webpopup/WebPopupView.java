package com.dalveren.webpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of the web popup screen (WebPopupActivity, PopupLoadingBinding.popupView): runs the
 * page's scripts and sends the user agent that the app's provider gives (set once at start-up by
 * WebPopupUserAgentTask).
 */
public class WebPopupView extends WebView {

    /** Gives the user agent a popup sends, from the web view's default one. */
    public interface UserAgentProvider {
        String getUserAgent(String defaultUserAgent);
    }

    private static UserAgentProvider userAgentProvider;

    public static void setUserAgentProvider(UserAgentProvider provider) {
        userAgentProvider = provider;
    }

    public WebPopupView(Context context) {
        this(context, null);
    }

    public WebPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        UserAgentProvider provider = userAgentProvider;
        if (provider != null) {
            settings.setUserAgentString(provider.getUserAgent(settings.getUserAgentString()));
        }
    }
}
