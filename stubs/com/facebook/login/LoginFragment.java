// Stand-in for the Facebook SDK (com.facebook.login.LoginFragment): the fragment of the SDK's login
// screen. a(fragment, result) is the SDK's shrunk completion listener that the app names: it ends
// the screen with RESULT_OK for a successful login, else RESULT_CANCELED, the outcome's code and
// error message in the result intent.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class LoginFragment extends Fragment {
    public static final String RESULT_CODE_KEY = "com.facebook.LoginFragment:ResultCode";
    public static final String RESULT_ERROR_KEY = "com.facebook.LoginFragment:ErrorMessage";

    private final LoginClient loginClient = new LoginClient();

    public LoginFragment() {
        loginClient.setOnCompletedListener(result -> a(this, result));
    }

    public LoginClient getLoginClient() {
        return loginClient;
    }

    public static void a(LoginFragment fragment, LoginClient.Result result) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || !fragment.isAdded()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_CODE_KEY, result.code.name());
        data.putExtra(RESULT_ERROR_KEY, result.errorMessage);
        activity.setResult(result.code == LoginClient.Result.Code.SUCCESS ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}
