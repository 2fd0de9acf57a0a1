/*
 * Shows a PIN entry dialog that is pinned to the bottom of the screen and blocked from
 * screenshots, backed by the secure keyboard's input. When the last digit is entered, the PIN is
 * encrypted and POSTed to the gateway. While the request runs, the input is hidden behind a
 * loading view. On success the dialog is dismissed and the caller receives a token. On failure the
 * input is reset and the error code decides between an exception page, an inline message or a
 * toast. The caller sets callback, verifyInfo or trackDataJson, and showCancelButton before
 * show(). Most methods read binding, so they depend on onCreateView having run. isViewDestroyed
 * and a nulled callback guard against responses that arrive after the view or fragment is gone.
 */
package com.dalveren.dalnezo.auth.password.ui.verify;

import text.LogHelper;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.beeasy.toppay.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.app.cws.CwsClickHandler;
import com.dalveren.app.ui.auth2.antireject.MultiActionClickListener;
import com.dalveren.leego.packagemanager.KeyboardToggleTask;
import com.dalveren.dalnezo.auth.auth.model.param.AuthRequest;
import com.dalveren.dalnezo.auth.auth.model.param.AuthResponse;
import com.dalveren.dalnezo.auth.auth.model.param.AuthTrackerInfo;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;
import com.dalveren.dalnezo.auth.AuthManager;
import com.dalveren.dalnezo.auth.biometric.BiometricHelper;
import com.dalveren.dalnezo.auth.databinding.PasswordPageBinding;
import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.PasswordManager;
import com.dalveren.dalnezo.auth.password.core.AuthCallback;
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi;
import com.dalveren.dalnezo.auth.password.core.MainThreadHolder;
import com.dalveren.dalnezo.auth.password.core.VerifyPinCallback;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.auth.password.model.param.VerifyPinResult;
import com.dalveren.dalnezo.auth.password.ui.view.PasscodeControlView;
import com.dalveren.dalnezo.auth.password.ui.view.PasswordLoadingView;
import com.dalveren.dalnezo.auth.safekeyboard.SecureKeyboardView;
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.dalveren.dalnezo.common.scalelayout.widget.ScaleLinearLayout;
import com.dalveren.dalnezo.common.scalelayout.widget.ScaleRelativeLayout;
import com.dalveren.dalnezo.common.util.ResourceUtil;
import com.ixbevo.basesdk.DalneZo;
import com.ixbevo.basesdk.model.Region2;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.basesdk.util.MetricRecordUtil;
import com.ixbevo.network.gateway.api.GatewayRequest;
import com.ixbevo.network.gateway.util.GsonUtils2;
import app.text.SpanTextFormatter;

import java.util.ArrayList;

/**
 * Reports exactly one outcome per attempt through callback: success with a VerifyPinResult,
 * cancel, blocked show, or an error forwarded from the exception page.
 */
public class VerifyPasswordDialogFragment extends DialogFragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Built in onCreateView from the looked-up child views; every UI method dereferences it
     * without a null check.
     */
    public PasswordPageBinding binding;
    /**
     * Caller-supplied receiver of the result; set to null in onDestroy, so any result produced
     * after that is dropped.
     */
    public PasswordCallback<VerifyPinResult> callback;
    /**
     * Created in onCreate; supplies encryptPin for the typed digits and the main-thread holder
     * passed with the gateway request.
     */
    public ForgetPasswordApi passwordCore;
    /**
     * When present it wins over trackDataJson for tracking, and it also supplies the scenario and
     * the biometric toggle settings.
     */
    public VerifyInfo verifyInfo;
    public String trackDataJson; // 从JS端传过来的埋点数据
    /**
     * Written only by the exception page's error callback; onStart dismisses the dialog when it
     * holds 2, 3, 17 or 26.
     */
    public int lastErrorCode;

    public boolean showCancelButton;
    /**
     * Set in onDestroyView so a late verify error skips every binding access and just reports to
     * the callback.
     */
    public boolean isViewDestroyed = false;
    public boolean hasBiometricToggle = false; // 是否有biometric toggle按钮
    /**
     * Kept as 0 or 1 because it is sent as a number in the close event's if_enter_pin_digit field.
     */
    public int hasEnteredPin = 0; // 是否输入过密码
    /**
     * One-based position of the digit the passcode view last reported, i.e. currentPin + 1.
     */
    public int pinIndex = 0; // 记录密码下标
    /**
     * Digit count sent as pin_digits on close, updated on each typed digit and each tracked
     * delete.
     */
    public int pinDigits = 0; // 记录最长密码位数
    /**
     * Every originErrorCode from failed verifications, in arrival order; reportClose sends the
     * whole list as result_code.
     */
    public ArrayList<Integer> errorCodes = new ArrayList<>();
    /**
     * 为 true 时忽略下一次删除事件
     */
    public boolean ignoreNextDelete = false;

    @NonNull
    public JsonObject getTrackData() {
        if (verifyInfo != null) {
            return verifyInfo.generateTrackData();
        } else if (trackDataJson != null) {
            try {
                JsonObject parsed = GsonUtils2.INSTANCE.getGson().fromJson(trackDataJson, JsonObject.class);
                if (parsed != null) {
                    return parsed;
                }
            } catch (Throwable e) {
            }
        }
        return new JsonObject();
    }

    /**
     * 取消输入密码
     */
    public void cancel() {
        // Reports the cancel to the caller as code 6 for both error code and origin code with
        // empty strings, then sends the close tracking event.
        if (callback != null) {
            callback.onError(6, 6, "", "");
        }
        reportClose();
    }

    /**
     * 密码群组输入完成，自动验证密码
     * @param password 用户输入的密码（加密后的字符串）
     */
    public void verifyPin(String password) {
        // The passcode view and tips layout become invisible while the loading view runs;
        // resetInputState is what brings them back after a failure.
        binding.loading.startLoading();
        binding.codeView.setVisibility(View.INVISIBLE);
        binding.lvScale.setVisibility(View.INVISIBLE);
        String verifyScenario = verifyInfo == null ? "" : verifyInfo.scenario;
        LogHelper.logInfo(TAG, "pin输入完成, scenario: " + verifyScenario);
        // Handles the gateway outcome. Success closes the dialog and hands the token onward.
        // Errors first record the origin code, then either report straight to the caller (view
        // gone) or reset the input and route by errorCode.
        PasswordCallback<AuthResponse> verifyCallback = new PasswordCallback<AuthResponse>() {
            @Override
            public void onSuccess(AuthResponse response) {
                // Dismissing before calling back means the caller's success handler runs with the
                // dialog already closing.
                dismiss();
                LogHelper.logInfo(TAG, "requestVerifyPin success! mCallback=" + callback);
                if (callback != null) {
                    VerifyPinResult result = new VerifyPinResult();
                    if (response != null) {
                        // If the response is null the caller still gets onSuccess, but with a
                        // result whose token and toggle fields are left at their defaults. The
                        // toggle value is the checkbox state at the moment of success.
                        result.secureToken = response.auth_code;
                        result.biometricToggleOn = binding.checkBox.isChecked();
                    }
                    callback.onSuccess(result);
                }
                JsonObject trackData = buildTrackData();
                SpanTextFormatter.putJsonFields(0, trackData, "code", "message", "success");
                AuthTracker.trackPinEvent("action_pin_verification_result", null, trackData);
            }

            @Override
            public void onError(int errorCode, int originErrorCode, String info, String scene) {
                // The origin code is stored on the shared AuthManager and appended to errorCodes
                // before the destroyed check, so failures that arrive late are still counted in
                // reportClose.
                AuthManager.SingletonHolder.INSTANCE.lastErrorCode = originErrorCode;
                errorCodes.add(originErrorCode);
                if (isViewDestroyed) {
                    // fragment已经销毁，直接回调错误
                    LogHelper.logInfoTagged(TAG, "[requestVerifyPin.onError] fragment is destroyed.");
                    // With the view gone, errorCode is replaced by 0 and info by an empty string;
                    // only originErrorCode and scene are passed through.
                    if (callback != null) {
                        callback.onError(
                                0,
                                originErrorCode,
                                "",
                                scene
                        );
                    }
                    return;
                }
                // Runs for every error code, including lockouts, so the PIN field is always
                // cleared and usable again before any routing.
                resetInputState();
                // Codes 3 and 17 open the exception page as type 1. Code 2 opens it as type 2 and
                // also carries the scenario. Code 4 shows info inline above the digits. Anything
                // else is shown as a toast.
                switch (errorCode) {
                    case 3:
                    case 17: {
                        AuthTracker.logErrorEvent(200009, "verify", errorCode,
                                "ERROR_ACCOUNT_STATUS_EXCEPTION", info);
                        LogHelper.logInfo(TAG, "requestVerifyPin error, ERROR_ACCOUNT_LOCK");
                        // 弹出account locked
                        ExceptionBean exceptionBean = new ExceptionBean();
                        // The exception page receives both codes and the server info, and
                        // updateVerifyButtons lets verifyInfo shape its buttons.
                        exceptionBean.errorCode = errorCode;
                        exceptionBean.originErrorCode = originErrorCode;
                        exceptionBean.exceptionType = 1;
                        exceptionBean.info = info;
                        exceptionBean.updateVerifyButtons(verifyInfo);
                        PasswordManager.SingletonHolder.instance.showExceptionPage(getActivity(), exceptionBean,
                                new ICallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        LogHelper.logInfo(TAG, "toExceptionPage callback onSuccess, from event code: " + errorCode);
                                    }

                                    @Override
                                    public void onError(int errorCode, int originErrorCode, String info, String scene) {
                                        // Storing the code here is what makes onStart close this
                                        // dialog when the fragment starts again after the
                                        // exception page.
                                        lastErrorCode = errorCode;
                                        if (callback != null) {
                                            callback.onError(errorCode, originErrorCode, info, scene);
                                        }
                                    }
                                }
                        );
                        break;
                    }
                    case 2: {
                        AuthTracker.logErrorEvent(200009, "verify", errorCode,
                                "ERROR_PIN_LIMIT_EXCEED", info);
                        LogHelper.logInfo(TAG, "requestVerifyPin error, ERROR_PIN_LIMIT_EXCEED");
                        // 弹出locked
                        ExceptionBean exceptionBean = new ExceptionBean();
                        // Unlike the account-status case, this page also gets the scenario,
                        // falling back to an empty string without verifyInfo.
                        exceptionBean.exceptionType = 2;
                        exceptionBean.errorCode = errorCode;
                        exceptionBean.originErrorCode = originErrorCode;
                        exceptionBean.info = info;
                        exceptionBean.scenario = verifyInfo == null ? "" : verifyInfo.scenario;
                        exceptionBean.updateVerifyButtons(verifyInfo);
                        PasswordManager.SingletonHolder.instance.showExceptionPage(getActivity(), exceptionBean,
                                new ICallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        LogHelper.logInfo(TAG, "toExceptionPage callback onSuccess, from event code: " + errorCode);
                                    }

                                    @Override
                                    public void onError(int errorCode, int originErrorCode, String info, String scene) {
                                        lastErrorCode = errorCode;
                                        if (callback != null) {
                                            callback.onError(errorCode, originErrorCode, info, scene);
                                        }
                                    }
                                }
                        );
                        break;
                    }
                    case 4:
                        AuthTracker.logErrorEvent(200008, "verify", errorCode,
                                "ERROR_PIN_VERIFY_FAILED", info);
                        LogHelper.logInfo(TAG, "requestVerifyPin error, ERROR_PIN_VERIFY_FAILED");
                        // 密码错误文案提示位置, 不是 toast
                        binding.txtViewTitle.setText(info);
                        // The title is hidden again by the next onInputChanged, so the message
                        // lasts only until the user types or deletes.
                        binding.txtViewTitle.setVisibility(View.VISIBLE);
                        break;
                    default: {
                        AuthTracker.logErrorEvent(200010, "verify", errorCode,
                                "verify pin other error", info);
                        // 展示错误提示信息
                        if (getActivity() != null) {
                            com.dalveren.dalnezo.common.ui.ToastUtil.showToastText(getActivity(), info);
                        }
                    }
                }
                // The failure result event is sent for every code that reached the switch, using
                // the mapped errorCode and the server info.
                JsonObject trackData = buildTrackData();
                SpanTextFormatter.putJsonFields(errorCode, trackData, "code", "message", info);
                AuthTracker.trackPinEvent("action_pin_verification_result", null, trackData);
            }
        };
        LogHelper.logInfo("PasswordCore", "requestVerifyPin, scenario = " + verifyScenario);
        // The request carries the scenario (empty without verifyInfo), auth_method 1 and the
        // already encrypted PIN as auth_key.
        AuthRequest request = new AuthRequest();
        request.scenario = verifyScenario;
        request.auth_method = 1;
        request.auth_key = password;
        MainThreadHolder repository = passwordCore.mainThread;
        // The gateway response reaches verifyCallback through VerifyPinCallback, with AuthCallback
        // also holding passwordCore's main-thread holder and the request.
        VerifyPinCallback pinCallback = new VerifyPinCallback(verifyCallback);
        GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
        // POST to the PIN auth path, with the body serialized from AuthRequest and the response
        // decoded as AuthResponse.
        builder.path = "/user/v1/pin/auth";
        builder.body = request;
        builder.responseType = AuthResponse.class;
        builder.method = "POST";
        GatewayRequest gatewayRequest = builder.build();
        GatewayDispatcher.Companion.getInstance().send(new AuthCallback(repository, pinCallback, request), gatewayRequest);
    }

    @NonNull
    public JsonObject buildTrackData() {
        // Chooses its source the same way as getTrackData, but logs parse failures. It always
        // appends has_bio_toggle and bio_toggle_status as 0 or 1, and since it reads the checkbox,
        // binding must exist.
        JsonObject trackData = new JsonObject();
        if (verifyInfo != null) {
            trackData = verifyInfo.generateTrackData();
        } else if (trackDataJson != null) {
            try {
                JsonObject parsed = GsonUtils2.INSTANCE.getGson().fromJson(trackDataJson, JsonObject.class);
                if (parsed != null) {
                    trackData = parsed;
                }
            } catch (Throwable e) {
                LogHelper.logInfoTagged("VerifyInfo", "parse tracking data error: " + e);
            }
        }
        trackData.addProperty("has_bio_toggle", hasBiometricToggle ? 1 : 0);
        trackData.addProperty("bio_toggle_status", binding.checkBox.isChecked() ? 1 : 0);
        return trackData;
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        // Does nothing once the fragment is no longer added, so calling it again after the dialog
        // is gone, e.g. from a late callback, has no effect.
        if (!isAdded())
            return;
        PasscodeControlView passcodeView = binding.codeView;
        // The keyboard hide is posted 300 ms later, mirroring the delayed show in onViewCreated.
        // Allowing state loss lets the dismiss go through even after the activity has saved its
        // state.
        passcodeView.inputView.postDelayed(new KeyboardToggleTask(passcodeView, false), 300L);
        super.dismissAllowingStateLoss();
    }

    public void reportClose() {
        // Sends the close click event with pin_digits, if_enter_pin_digit, and result_code as a
        // JSON array of the collected origin codes. For example, failures with origin codes 4 then
        // 2 send result_code [4,2].
        JsonObject trackData = buildTrackData();
        trackData.addProperty("pin_digits", pinDigits);
        trackData.addProperty("if_enter_pin_digit", hasEnteredPin);
        JsonArray gsonArray = new JsonArray();
        if (this.errorCodes != null && !errorCodes.isEmpty()) {
            // Iterates over a snapshot of errorCodes, so appends made while the array is being
            // built do not affect this loop.
            ArrayList<Integer> errorCodes2 = new ArrayList<>(errorCodes);
            for (int i = 0; i < errorCodes2.size(); i++) {
                Integer code = errorCodes2.get(i);
                gsonArray.add(code);
            }
        }
        trackData.add("result_code", gsonArray);
        AuthTracker.trackClick(trackData, "shopee_pay_enter_shopeepay_pin", null, "close");
    }

    public static final String TAG = "VerifyPasswordDialogFragment";

    /**
     * Undoes verifyPin's loading state: it stops the loading animation, shows the digits and tips
     * again, re-enables the action button, and clears the typed digits.
     */
    public void resetInputState() {
        binding.loading.setVisibility(View.GONE);
        // 清除动画
        binding.loading.clearAnimation();
        binding.codeView.setVisibility(View.VISIBLE);
        binding.lvScale.setVisibility(View.VISIBLE);
        PasscodeControlView passcodeView = binding.codeView;
        passcodeView.statusView.setVisibility(View.INVISIBLE);
        passcodeView.passcodeLayout.setVisibility(View.VISIBLE);
        passcodeView.actionButton.setVisibility(View.VISIBLE);
        passcodeView.actionButton.setEnabled(true);
        passcodeView.clear();
        binding.codeView.resetState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 处理窗口 insets
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, new androidx.camera.core.i());
        }

        // Each keystroke reports the zero-based current position plus the counts before and after.
        // Growth is tracked as an input event and shrinkage as a delete, unless the delete is one
        // of the two ignored cases.
        binding.codeView.setCompleteCallback(new PasscodeControlView.Listener() {

            @Override
            public void onInputChanged(int currentPin, int beforeCount, int currentCount) {

                binding.txtViewTitle.setVisibility(View.GONE);
                LogHelper.logInfo(TAG, "verify input pin index: " + currentPin);
                int oldPinIndex = pinIndex;
                // Example: typing the fifth digit gives currentPin 4, so pinIndex becomes 5. The
                // count grew, so an input event with pin_digit 5 is sent and pinDigits becomes 5.
                pinIndex = currentPin + 1;
                // 记录是否输入过密码
                if (currentCount > beforeCount) {
                    hasEnteredPin = 1;
                    JsonObject trackData = buildTrackData();
                    trackData.addProperty("pin_digit", pinIndex);
                    AuthTracker.trackPinEvent("action_input_pin", null, trackData);
                    pinDigits = pinIndex;
                } else {
                    // A drop from index 6 straight to 1 is not tracked as a delete; pinDigits is
                    // just set to 6. A single pending ignoreNextDelete is consumed next. Only
                    // remaining deletes send pin_digit_deleted.
                    if (oldPinIndex == 6 && pinIndex == 1) {
                        pinDigits = 6;
                    } else if (ignoreNextDelete) {
                        ignoreNextDelete = false;
                    } else {
                        JsonObject trackData = getTrackData();
                        trackData.addProperty("pin_digit_deleted", pinIndex);
                        AuthTracker.trackPinEvent("action_delete", "pin_digit", trackData);
                        pinDigits = pinIndex;
                    }
                }
            }

            @Override
            public void onComplete() {
                // The plain digits are read from the view and encrypted before verifyPin sees
                // them; the request only ever carries the encrypted string.
                String password = binding.codeView.getPassword();
                String encryptedPassword = passwordCore.encryptPin(password);
                LogHelper.logInfo(TAG, "pin输入完成, 发起requert pin请求");
                verifyPin(encryptedPassword);
            }
        });

        binding.cptVersionCode.setOnClickListener(
            new MultiActionClickListener(this, 3)
        );

        // The click listener fires after the checkbox has toggled, so bio_toggle_status in this
        // event is the new state.
        binding.checkBox.setOnClickListener(v -> {
            JsonObject trackData = buildTrackData();
            AuthTracker.trackClick(trackData, "shopee_pay_enter_shopeepay_pin", null, "bio_toggle");
        });

        // ID密码输入页标题
        if (Region2.ID == DalneZo.getInstance().getRegion()) {
            // Replaces the text of the forgot-passcode view with the region-specific title when
            // the app region is ID.
            binding.textViewForget.setText(ResourceUtil.getString(R.string.auth_service_title_verify_pin__ID));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // passwordCore is created here, so verifyPin and onComplete rely on onCreate having run
        // first.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.fragment_dialog);
        passwordCore = new ForgetPasswordApi();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots, screen recordings and
        // non-secure displays.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside never closes the dialog; the back key is the only system path to
        // closing it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back records a metric, dismisses, then reports cancel with code 6. Returning
                // true consumes the key, so the dialog's default back handling does not run as
                // well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    String source = verifyInfo == null ? "" : verifyInfo.scenario;
                    MetricRecordUtil.recordEvent("verify_pin", "system_back", null, null, null, source);
                    LogHelper.logInfo(TAG, "user input KEY_BACK, dialog dismiss");
                    dismiss();
                    cancel();
                    return true;
                }
                return false;
            }
        });
        // Required child views are looked up one at a time, with missingId advanced just before
        // each lookup. If a view is absent, control falls out of the nesting to the throw with
        // that id. For example, if ivCancel is absent, missingId is ivCancel's id.
        View view = inflater.inflate(R.layout.spp_fragment_verify_password_dialog, container, false);
        // 逐个查找必需的子 view，缺失时记录其 id
        int missingId = R.id.biometric_button;
        CheckBox checkBox = (CheckBox) LogHelper.findChildViewById(R.id.biometric_button, view);
        if (checkBox != null) {
            missingId = R.id.biometric_face;
            ImageView iconImage = (ImageView) LogHelper.findChildViewById(R.id.biometric_face, view);
            if (iconImage != null) {
                missingId = R.id.biometric_fingerprint;
                if ((ImageView) LogHelper.findChildViewById(R.id.biometric_fingerprint, view) != null) {
                    missingId = R.id.biometric_info_container;
                    RelativeLayout contentLayout = (RelativeLayout) LogHelper.findChildViewById(R.id.biometric_info_container, view);
                    if (contentLayout != null) {
                        missingId = R.id.biometric_text;
                        TextView titleText = (TextView) LogHelper.findChildViewById(R.id.biometric_text, view);
                        if (titleText != null) {
                            missingId = R.id.container;
                            if ((ScaleRelativeLayout) LogHelper.findChildViewById(R.id.container, view) != null) {
                                missingId = R.id.divider;
                                View divider = LogHelper.findChildViewById(R.id.divider, view);
                                if (divider != null) {
                                    missingId = R.id.forgot_passcode_tv;
                                    TextView descriptionText = (TextView) LogHelper.findChildViewById(R.id.forgot_passcode_tv, view);
                                    if (descriptionText != null) {
                                        missingId = R.id.ivCancel;
                                        ImageView logoImage = (ImageView) LogHelper.findChildViewById(R.id.ivCancel, view);
                                        if (logoImage != null) {
                                            missingId = R.id.passcode_control_view;
                                            PasscodeControlView passcodeView = (PasscodeControlView) LogHelper.findChildViewById(R.id.passcode_control_view,
                                                    view);
                                            if (passcodeView != null) {
                                                missingId = R.id.password_loading_view;
                                                PasswordLoadingView loadingView = (PasswordLoadingView) LogHelper.findChildViewById(R.id.password_loading_view,
                                                        view);
                                                if (loadingView != null) {
                                                    missingId = R.id.password_text_tips_container;
                                                    ScaleLinearLayout scaleLayout = (ScaleLinearLayout) LogHelper.findChildViewById(R.id.password_text_tips_container,
                                                            view);
                                                    if (scaleLayout != null) {
                                                        // The inflated root must be a RelativeLayout; it is
                                                        // passed to the binding twice, as the root and as
                                                        // the main layout.
                                                        RelativeLayout rootLayout = (RelativeLayout) view;
                                                        SecureKeyboardView keyboardView = (SecureKeyboardView) LogHelper.findChildViewById(R.id.secure_keyboard,
                                                                view);
                                                        if (keyboardView != null) {
                                                            TextView primaryText = (TextView) LogHelper.findChildViewById(R.id.tvTitle, view);
                                                            if (primaryText != null) {
                                                                TextView secondaryText = (TextView) LogHelper.findChildViewById(R.id.verify_psw_failed_tip,
                                                                        view);
                                                                TextView pinHint = (TextView) LogHelper.findChildViewById(R.id.verify_psw_hint, view);
                                                                ImageView errorIcon = (ImageView) LogHelper.findChildViewById(R.id.verify_psw_error_icon, view);
                                                                TextView tipView = (TextView) LogHelper.findChildViewById(R.id.verify_psw_tip, view);
                                                                // All four of these views are required. If any is
                                                                // missing, the reported id is verify_psw_failed_tip,
                                                                // even when another of the four is the absent one.
                                                                if (secondaryText != null && pinHint != null && errorIcon != null && tipView != null) {
                                                                    this.binding = new PasswordPageBinding(rootLayout, checkBox, iconImage, contentLayout, titleText,
                                                                            divider, descriptionText, logoImage, passcodeView, loadingView, scaleLayout,
                                                                            rootLayout, keyboardView, primaryText, secondaryText, pinHint, errorIcon, tipView);
                                                                    return rootLayout;
                                                                }
                                                                missingId = R.id.verify_psw_failed_tip;
                                                            } else {
                                                                missingId = R.id.tvTitle;
                                                            }
                                                        } else {
                                                            missingId = R.id.secure_keyboard;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name of the first missing view makes the inflation failure name the exact
        // layout element.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this point every callback use in the verify handlers and the exception page
        // callbacks sees null and skips notifying the caller.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        // Set before super.onDestroyView, so the flag is already true when the view is torn down.
        isViewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the fragment starts again after the exception page stored one of these codes, the
        // dialog closes instead of being shown again.
        if (lastErrorCode == 2 ||
                lastErrorCode == 17 ||
                lastErrorCode == 3 ||
                lastErrorCode == 26
        ) {
            dismiss();
        } else {
            // Every other start re-anchors the window to the bottom and reapplies the cancel
            // control's visibility from showCancelButton.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            if (showCancelButton) {
                binding.cptVersionCode.setVisibility(View.VISIBLE);
            } else {
                binding.cptVersionCode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String verifyScenario = verifyInfo == null ? "" : verifyInfo.scenario;
        // Records a page view tagged with the scenario, which is an empty string when verifyInfo
        // is absent.
        MetricRecordUtil.recordPageView("verify_pin", null, null, verifyScenario, null);
        // 延迟 300ms 切换键盘显示
        PasscodeControlView passcodeView = binding.codeView;
        // The secure keyboard is shown 300 ms later through the passcode input view, matching the
        // delayed hide in dismiss.
        passcodeView.inputView.postDelayed(new KeyboardToggleTask(passcodeView, true), 300L);
        // The keyboard is bound to the passcode field through its config, and initKeys is called
        // only after setConfig so the keys use that config.
        SecureKeyboardView.Config config = new SecureKeyboardView.Config();
        config.keyboardType = 1;
        config.passwordField = binding.codeView.getPasswordField();
        binding.safeKeyboardLayout.setConfig(config);
        binding.safeKeyboardLayout.initKeys();
        binding.headerIcon.setOnClickListener(new CwsClickHandler(this, 5));
        if (verifyInfo != null) {
            // The toggle appears only when verifyInfo asks for it and BiometricHelper reports
            // error code 0. Otherwise it is hidden and unchecked, so its checked state reads false
            // in results and tracking.
            boolean bioAvailable = BiometricHelper.getBiometricErrorCode() == 0;
            hasBiometricToggle = verifyInfo.showBiometricToggle && bioAvailable;
            if (hasBiometricToggle) {
                binding.cptCheckBoxLayout.setVisibility(View.VISIBLE);
                binding.checkBox.setChecked(verifyInfo.biometricToggleOn);
                // Fingerprint与Biometrics两种文案显示区别
                if (BiometricHelper.getBiometricType() != 1) {
                    binding.closeIcon.setVisibility(View.VISIBLE);
                    binding.cptMsg.setText(ResourceUtil.getString(R.string.auth_service_biometrics_toggle_reminder_biometrics));
                } else {
                    binding.closeIcon.setVisibility(View.GONE);
                    binding.cptMsg.setText(ResourceUtil.getString(R.string.auth_service_biometrics_toggle_reminder_fingerprint));
                }
            } else {
                binding.cptCheckBoxLayout.setVisibility(View.GONE);
                binding.checkBox.setChecked(false);
            }
            // The view tracking event is sent only when verifyInfo exists; with only
            // trackDataJson, no view event is recorded.
            JsonObject trackData = buildTrackData();
            AuthTracker.trackView(trackData, "shopee_pay_enter_shopeepay_pin");
        } else {
            binding.cptCheckBoxLayout.setVisibility(View.GONE);
            binding.checkBox.setChecked(false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 阻止弹窗的逻辑
        if (SHPSUtil.isShopeePayClose) {
            if (callback != null) {
                callback.onError(0, 0,
                    "", "Anti-scam blocking");
            }
            LogHelper.logInfo(TAG, "verify pin show dialog blocking");
            return;
        }
        // An already added fragment or a destroyed manager returns silently, without any callback
        // to the caller.
        if (this.isAdded()) {
            return;
        }
        if (manager.isDestroyed()) {
            return;
        }
        try {
            LogHelper.logInfo(TAG, "verify pin dialog show");
            super.show(manager, tag);
            // The verify start time on the shared tracker is set only if it is still null, so the
            // first successful show keeps its timestamp.
            AuthTrackerInfo trackerInfo = AuthManager.SingletonHolder.INSTANCE.trackerInfo;
            if (trackerInfo.getUserVerifyStartTime() == null) {
                trackerInfo.setUserVerifyStartTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogHelper.logErrorWithCause(TAG,"show dialog error!!", e);
            // If the normal show throws, for example because the manager has already saved its
            // state, a direct add committed with state loss allowed is tried. A failure there is
            // only logged.
            try {
                // try fallback show the dialog fragment
                LogHelper.logInfo(TAG, "try fallback show dialog!");
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } catch (Exception e2) {
                LogHelper.logErrorWithCause(TAG,"fallbackShow dialog error!!", e2);
            }
        }
    }
}
