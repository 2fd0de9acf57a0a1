/*
 * When the observed country code changes to a non-null value, this refreshes the submit state and
 * shows the code with a leading plus, so 66 appears as +66. A null value is ignored.
 */
package com.renreren.login.ui.activity;

import androidx.lifecycle.Observer;

public final class CountryCodeObserver implements Observer {
    public final LoginActivity activity;

    public CountryCodeObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object arg0) {
        String it = (String) arg0;
        if (it != null) {
            activity.viewModel.updateSubmitEnabled();
            activity.welcomeCountryNumber.setText("+" + it);
            return;
        }
        int NO_REQUEST = LoginActivity.NO_REQUEST;
    }
}
