/*
 * Handles completion of the first PIN entry in the change-PIN flow. It reads the typed PIN,
 * encrypts it, shows loading on ChangePinViewModel and posts a strength-check request through the
 * gateway dispatcher. PinEncryptCallback keeps both the view model and the encrypted PIN, so
 * whatever runs after the check works with the same encrypted value. Typing progress is ignored;
 * only a completed entry triggers any work.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp;

import android.text.TextUtils;

import com.dalveren.dalnezo.auth.databinding.SppFragmentChangePswFirstEnterBinding;
import com.dalveren.dalnezo.auth.password.core.CheckPinStrengthCallback;
import com.dalveren.dalnezo.auth.password.core.MainThreadCheckPinStrengthCallback;
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi;
import com.dalveren.dalnezo.auth.password.core.MainThreadHolder;
import com.dalveren.dalnezo.auth.password.model.param.CheckPinStrengthRequest;
import com.dalveren.dalnezo.auth.password.model.param.CheckPinStrengthResponse;
import com.dalveren.dalnezo.auth.password.ui.view.PasscodeControlView;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayRequest;

public final class ChangePinCompleteListener implements PasscodeControlView.Listener {
    public final SppFragmentChangePswFirstEnterBinding binding;
    public final ChangePinFirstEnterFragment fragment;

    // Encrypts the entered PIN and sends it to the strength check
    @Override
    public final void onComplete() {
        String password = this.binding.changePswInputView.getPassword();
        // An empty PIN sends nothing and does not show loading.
        if (!TextUtils.isEmpty(password)) {
            ChangePinFirstEnterFragment veri = this.fragment;
            int defaultState = ChangePinFirstEnterFragment.DEFAULT_STATE;
            ChangePinViewModel data = veri.getViewModel();
            data.passwordCore.getClass();
            // Only the encrypted form goes further. The same string fills the request body and is
            // given to PinEncryptCallback, so the check and the later step see one value.
            String encryptedPin = ForgetPasswordApi.encryptPin(password);
            // Loading is shown before the request is built; nothing in this method hides it again.
            data.showLoading();
            ForgetPasswordApi passwordCore = data.passwordCore;
            PinEncryptCallback pinEncryptCallback = new PinEncryptCallback(data, encryptedPin);
            passwordCore.getClass();
            CheckPinStrengthRequest checkPinStrengthRequest = new CheckPinStrengthRequest();
            checkPinStrengthRequest.pin = encryptedPin;
            MainThreadHolder mainThreadHolder = passwordCore.mainThread;
            CheckPinStrengthCallback checkPinStrengthCallback = new CheckPinStrengthCallback(pinEncryptCallback);
            mainThreadHolder.getClass();
            GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
            builder.path = "/user/v1/pin/strength-check";
            builder.body = checkPinStrengthRequest;
            builder.responseType = CheckPinStrengthResponse.class;
            builder.method = "POST";
            GatewayRequest build = builder.build();
            kotlin.Lazy<GatewayDispatcher> dispatcherLazy = GatewayDispatcher.instance;
            // The response goes through MainThreadCheckPinStrengthCallback, which holds mainThreadHolder,
            // and then through CheckPinStrengthCallback to pinEncryptCallback.
            GatewayDispatcher.InstanceHolder.getInstance().send(new MainThreadCheckPinStrengthCallback(mainThreadHolder, checkPinStrengthCallback), build);
        }
    }

    /**
     * The binding supplies the passcode view read in onComplete; the fragment supplies the view
     * model.
     */
    public ChangePinCompleteListener(SppFragmentChangePswFirstEnterBinding beia, ChangePinFirstEnterFragment veri) {
        this.binding = beia;
        this.fragment = veri;
    }

    /**
     * Left empty on purpose: partial input triggers nothing.
     */
    @Override
    public final void onInputChanged(int i, int i2, int i3) {
    }
}
