/*
 * Declares one method for each of many screen classes from the auth2 packages, and each method
 * takes that screen's instance. Together with ActivityComponent and ExistedUserV2View.Injector, it
 * forms the single callback surface that an implementing component offers to those screens.
 */
package com.dalveren.app.ui.auth.login;

import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.ui.auth2.biometric.BiometricPromptView;
import com.dalveren.app.ui.auth2.login.LoginActivityBase;
import com.dalveren.app.ui.auth2.login.PhoneLoginView;
import com.dalveren.app.ui.auth2.login.spp.SppLoginLayout;
import com.dalveren.app.ui.auth2.login.spp.SppWelcomeView;
import com.dalveren.app.ui.auth2.login.v2.LoginSignUpBaseActivity;
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity;
import com.dalveren.app.ui.auth2.login.v2.spp.SppWelcomeView2;
import com.dalveren.app.ui.auth2.otp.spp.verify.SelectOtpMethodActivity;
import com.dalveren.app.ui.auth2.otp.v4.OtpV4View;
import com.dalveren.app.ui.auth2.signup.SignUpView;
import com.dalveren.app.ui.auth2.signup.relink.ExistedUserV2View;
import com.dalveren.app.ui.auth2.signup2.PhoneSignUpView;

public interface LoginViewCallbacks extends ActivityComponent, ExistedUserV2View.Injector {

    void onSppLoginSuccess(SppWelcomeView view);

    void onBiometricLogin(BiometricPromptView view);

    void onOtpVerifyRequired(SelectOtpMethodActivity view);

    void onV2SppLogin(SppLoginActivity view);

    void onV2LoginResult(LoginSignUpBaseActivity view);

    void onLoginSuccess(PhoneLoginView view);

    void onV2SppResult(SppWelcomeView2 view);

    void onLoginRedirect(LoginActivityBase view);

    /**
     * Takes the v2 PhoneLoginView, which is a different class from the PhoneLoginView imported for
     * onLoginSuccess, so it is named in full.
     */
    void onLoginFlow(com.dalveren.app.ui.auth2.login.v2.PhoneLoginView view);

    void onSignUpRequired(SignUpView view);

    void onOtpV4Required(OtpV4View view);

    /**
     * Takes the SppLoginActivity from the login.spp package, not the v2 class that onV2SppLogin
     * takes.
     */
    void onSppBindRequired(com.dalveren.app.ui.auth2.login.spp.SppLoginActivity view);

    void onSignUp2Required(PhoneSignUpView view);

    void onSppLoginEvent(SppLoginLayout view);
}
