package com.dalveren.app.data.store;

import android.content.SharedPreferences;

import com.lansaria.prettysharedpreferences.BooleanPreference;
import com.lansaria.prettysharedpreferences.PreferenceStore;
import com.lansaria.prettysharedpreferences.StringPreference;

/**
 * What the home screen keeps across launches about the login side of the app: whether the
 * first-launch tutorial and install guide are still to be shown, a redirect (an app link or a web
 * URL) to follow once the home screen is up, and whether an auth-pin account switch asked for the
 * login page.
 */
public final class LoginStore extends PreferenceStore<LoginStore> {
    private final BooleanPreference<LoginStore> showTutorial;
    private final BooleanPreference<LoginStore> showInstallGuide;
    private final StringPreference<LoginStore> redirectUrl;
    private final StringPreference<LoginStore> redirectWebUrl;
    private final BooleanPreference<LoginStore> authPinSwitchAccount;

    public LoginStore(SharedPreferences preferences) {
        super(preferences);
        this.showTutorial = booleanPref("login_show_tutorial");
        this.showInstallGuide = booleanPref("login_show_install_guide");
        this.redirectUrl = stringPref("login_redirect_url");
        this.redirectWebUrl = stringPref("login_redirect_web_url");
        this.authPinSwitchAccount = booleanPref("login_auth_pin_switch_account");
    }

    /** The tutorial is seen once it is no longer to be shown; a fresh install has not seen it. */
    public boolean isTutorialSeen() {
        return !((Boolean) showTutorial.get(Boolean.TRUE));
    }

    public void setShowTutorial(boolean show) {
        showTutorial.set(show);
        apply();
    }

    public void setShowInstallGuide(boolean show) {
        showInstallGuide.set(show);
        apply();
    }

    /** The app link to open once the home screen is up; null when there is none. */
    public String getRedirectUrl() {
        return redirectUrl.get(null);
    }

    public void setRedirectUrl(String url) {
        redirectUrl.set(url);
        apply();
    }

    /** The web page to open once the home screen is up; null when there is none. */
    public String getRedirectWebUrl() {
        return redirectWebUrl.get(null);
    }

    /** Drops both stored redirects. */
    public void clearRedirect() {
        getEditor().remove(redirectUrl.key).remove(redirectWebUrl.key);
        apply();
    }

    public boolean isAuthPinSwitchAccount() {
        return (Boolean) authPinSwitchAccount.get(Boolean.FALSE);
    }

    public void setAuthPinSwitchAccount(boolean value) {
        authPinSwitchAccount.set(value);
        apply();
    }
}
