package com.dalveren.app.ui.auth2.captcha;

import android.app.Activity;

import com.dalveren.app.databinding.PopupLoadingBinding;

/**
 * The web popup screen of another version of the captcha flow: a web popup view over a loading
 * view (PopupLoadingBinding). Nothing in this version starts it (WebCaptchaPopupActivity is this
 * version's popup); the app's dispatchers hide its loading view once the page has loaded.
 */
public class SppWebPopupActivity extends Activity {

    public PopupLoadingBinding binding;

    public PopupLoadingBinding getBinding() {
        return binding;
    }

    /** The binding, which the popup must have set. */
    public PopupLoadingBinding requireBinding() {
        return java.util.Objects.requireNonNull(binding);
    }
}
