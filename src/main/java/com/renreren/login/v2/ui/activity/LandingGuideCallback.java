package com.renreren.login.v2.ui.activity;

/**
 * The landing guide's answer for the v2 login screen: its welcome items go to the screen's carousel
 * on the UI thread ({@link RunnableTask} kind 0).
 */
public final class LandingGuideCallback {
    public final LoginActivity activity;

    public LandingGuideCallback(LoginActivity activity) {
        this.activity = activity;
    }
}
