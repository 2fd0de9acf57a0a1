/*
 * A login activity that builds its phone login page in code, sets up its dependency component, and
 * reports a flow result when the user backs out.
 */
package com.dalveren.app.ui.auth2.login;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.ui.auth.login.LoginComponent;

public class LoginActivityBase extends BaseLoginActivity {

  public PhoneLoginView loginView2;

  @Override
  public final void onPageCreated(Bundle savedInstanceState) {
    LoginPageView loginView = new LoginPageView(this);
    // onFinishInflate is called by hand because the page is built in code. It inflates the layout
    // and binds the child views before the page is stored and shown.
    loginView.onFinishInflate();
    this.loginView = loginView;
    loginView2 = loginView;
    setPageView(loginView);
  }

  @Override
  public final void injectComponent(AppUserComponent userComponent) {
    ActivityModule activityModule = new ActivityModule(this);
    setLoginComponent(new LoginComponent(activityModule, userComponent));
    // The component is stored before onLoginRedirect is called on it with this activity.
    getLoginComponent().onLoginRedirect(this);
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    // Reported after super.onBackPressed(), as flow result 81002 for the login page.
    FlowReporter.reportFlowResult(81002, "login", null);
  }

  @NotNull
  @Override
  public final String getPageName() {
    return "login";
  }

  @NotNull
  @Override
  public final String getInputPageName() {
    return "login_input";
  }

  @NotNull
  @Override
  public final String getPageType() {
    return "shopee_pay_login_with_mobile_number";
  }

}
