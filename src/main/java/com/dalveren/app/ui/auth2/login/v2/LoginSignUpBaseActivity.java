/*
 * Phone-number login activity that builds its page view, sets up its dependency component, and
 * supplies the page, selection, biometric-scene and page-type names that BaseLoginActivity asks
 * for.
 */
package com.dalveren.app.ui.auth2.login.v2;

import android.os.Bundle;

import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.ui.auth.login.LoginComponent;
import com.dalveren.app.ui.auth2.login.BaseLoginActivity;

import org.jetbrains.annotations.NotNull;

public class LoginSignUpBaseActivity extends BaseLoginActivity
{
    @Override
    public final void onPageCreated(Bundle savedInstanceState) {
        // onFinishInflate is called by hand because the view is created in code. That call
        // inflates the layout and binds the child views; without it the view would stay empty.
        LoginSignUpView loginView = new LoginSignUpView(this);
        loginView.onFinishInflate();
        this.loginView = loginView;
        setPageView(loginView);
    }

    @Override
    public final void injectComponent(AppUserComponent userComponent) {
        // A new LoginComponent is built for each activity from an ActivityModule for this instance
        // plus the user component. It is stored before onV2LoginResult is called with this
        // activity.
        LoginComponent appComponent = new LoginComponent(new ActivityModule(this), userComponent);
        setLoginComponent(appComponent);
        getLoginComponent().onV2LoginResult(this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The back press is reported as a flow result for the login flow, after the superclass has
        // handled it.
        FlowReporter.reportFlowResult(81002, "login", null);
    }

    @Override
    @NotNull
    public final String getPageName() {
        return "login";
    }

    @Override
    @NotNull
    public final String getSelectionPageName() {
        return "login_input";
    }

    @Override
    @NotNull
    public final String getBiometricLoginScene() {
        return "pin_bio_login_unified";
    }

    @Override
    @NotNull
    public final String getPageType() {
        return "shopee_pay_login_with_mobile_number";
    }
}
