/*
 * Shows an OTP entry page: it inflates its layout once, binds its child views, wires the on-screen
 * keyboard and code field to each other, and hands the starting settings to the presenter. The
 * constructor registers this view with its own notifier. onFinishInflate inflates the layout and
 * fires that notifier, which calls onViewChanged, where all setup happens. The presenter's
 * delegate is set before the scope attaches the presenter and before update(this) runs. When
 * settings data exists, its session fields are flattened into one updateState call, and then
 * either a channel prompt is shown or a cooldown starts.
 */
package com.dalveren.app.ui.auth2.otp.v4;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.camera.camera2.internal.q0;

import com.beeasy.toppay.R;
import com.google.android.exoplayer2.h0;
import com.dalveren.app.cws.CwsClickHandler;
import com.dalveren.app.network.http.data.otp.OtpSessionInfo;
import com.dalveren.app.ui.auth.phone.SmsOtpReceiver;
import com.dalveren.app.ui.auth2.otp.OtpView;
import com.dalveren.app.ui.auth2.otp.base.OtpBaseView;
import com.dalveren.app.ui.auth2.otp.base.OtpClickListener;
import com.dalveren.app.ui.auth2.otp.view.OtpContentStub;
import com.dalveren.app.ui.auth2.otp3rd.config.OtpConfig;
import com.dalveren.protocol.shop.VcodeActionType;
import com.ixbevo.widget.edittext.DeleteKeyCallback;
import com.ixbevo.widget.edittext.VerifyCodeEditText;
import com.ixbevo.widget.keyboard.KeyboardBaseView;
import com.ixbevo.widget.keyboard.KeyboardDigitalNumView;

import kotlin.text.StringsKt;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerifyOtpView extends OtpV4View implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate, so a repeated call neither inflates the layout again nor
     * binds the views again.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public VerifyOtpView(Context context, OtpView otpView, GetSettingsV2EventData getSettingsEventData, String source) {
        super(context, otpView, getSettingsEventData, source);
        // The notifier is swapped in only long enough to register this view as its listener, and
        // then the previous global notifier is put back, so other generated classes keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            // Passing this as the root attaches the page's views as children of this view.
            inflate(getContext(), R.layout.verify_otp_page, this);
            // Runs onViewChanged with this view as the lookup source; it must come after inflate,
            // or every lookup returns null.
            this.viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.stub_otp_error = hasViews.internalFindViewById(R.id.stub_otp_error);
        this.otpKeyboardView = hasViews.internalFindViewById(R.id.otpKeyboardView);
        this.otpVerificationCode = hasViews.internalFindViewById(R.id.otpVerificationCode);
        this.tvPhoneNumber = hasViews.internalFindViewById(R.id.tvPhoneNumber);
        this.tvOtpTryOtherMethod = hasViews.internalFindViewById(R.id.tvOtpTryOtherMethod);
        this.btnResendOtp = hasViews.internalFindViewById(R.id.btnResendOtp);
        this.tvTip = hasViews.internalFindViewById(R.id.tvTip);
        this.scrollView = hasViews.internalFindViewById(com.facebook.R.id.scrollView);
        View view_btnContinue = hasViews.internalFindViewById(R.id.btnContinue);
        // The listener is attached only if the inflated layout contains a btnContinue view.
        if (view_btnContinue != null) {
            view_btnContinue.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    VerifyOtpView.this.resendOtp();
                }
            });
        }
        ((OtpV4View) this).setOtp3rdConfig(new OtpConfig());
        ((OtpV4View) this).setUsing3rdOtp(true);
        ((OtpBaseView) this).getPresenter().delegate = ((OtpV4View) this).getDelegate();
        ((OtpV4View) this).getScope().attach(((OtpBaseView) this).getPresenter());
        SmsOtpReceiver.Companion.start(getContext());
        ((OtpV4View) this).getPresenter().update(this);
        // Relies on stub_otp_error having been bound above; a null stub would be wrapped as is.
        this.otpErrorStubLayout = new OtpContentStub(getStub_otp_error());
        setScrollViewVisible(false);
        getOtpKeyboardView().setOnClickListenerForTrack(new q0(this, 7));
        VerifyCodeEditText otpVerificationCode = getOtpVerificationCode();
        KeyboardBaseView otpKeyboardView = getOtpKeyboardView();
        otpKeyboardView.setKeyClickCallBack(new DeleteKeyCallback(otpVerificationCode));
        getOtpVerificationCode().setOnCompleteInputListener(new h0(this, 5));
        updatePhoneIcon();
        // GONE removes the phone row and its space. Otherwise the row is VISIBLE and shows
        // the number.
        if (StringsKt.isBlank(((OtpBaseView) this).getPresenter().getPhoneNumber())) {
            getTvPhoneNumber().setVisibility(View.GONE);
        } else {
            getTvPhoneNumber().setVisibility(View.VISIBLE);
            getTvPhoneNumber().setText(((OtpBaseView) this).getPresenter().getPhoneNumber());
        }
        // INVISIBLE hides the link but keeps its space in the layout.
        getTvOtpTryOtherMethod().setVisibility(View.INVISIBLE);
        // An invisible view gets no touch events, so this listener only matters once the link is
        // shown.
        getTvOtpTryOtherMethod().setOnClickListener(new CwsClickHandler(this, 3));
        getBtnResendOtp().setOnClickListener(new OtpClickListener(this, 0));
        GetSettingsV2EventData data = getSettingsEventData();
        // Without settings data, updateState is not called and no prompt or cooldown starts.
        if (data != null) {
            int resendCooldownSec;
            Integer num;
            OtpV4Presenter presenter = getPresenter();
            Integer actionType = data.channelType;
            OtpSessionInfo otpSessionInfo = data.sessionInfo;
            String seed;
            // A missing session and a missing seed both fall back to an empty seed string.
            if (otpSessionInfo == null || (seed = otpSessionInfo.getSeed()) == null) {
                seed = "";
            }
            Boolean suppressPopup = data.verifyRequired;
            int[] availableChannelTypes = data.channelIdArray;
            int[] reliableChannelTypes = data.retryIdArray;
            OtpSessionInfo otpSessionInfo2 = data.sessionInfo;
            // Absent cooldowns become 0. For example, a session with 30 seconds of resend cooldown
            // and no switch value passes 30 and 0 to updateState.
            Integer remainingResendCooldownSec = otpSessionInfo2 != null ? otpSessionInfo2.getRemainingResendCooldownSec() : null;
            if (remainingResendCooldownSec != null) {
                resendCooldownSec = remainingResendCooldownSec.intValue();
            } else {
                resendCooldownSec = 0;
            }
            OtpSessionInfo info = data.sessionInfo;
            int intValue = (info == null || (num = info.getRemainingSwitchCooldownSec()) == null) ? 0 : num.intValue();
            OtpSessionInfo otpSessionInfo3 = data.sessionInfo;
            presenter.updateState(actionType, seed, suppressPopup, availableChannelTypes, reliableChannelTypes, Integer.valueOf(resendCooldownSec), Integer.valueOf(intValue), otpSessionInfo3 != null ? otpSessionInfo3.getLatestSentChannel() : null);
            // retryCount is read after updateState, so the branch follows whatever the presenter
            // holds at this point.
            if (presenter.retryCount == null) {
                presenter.getDelegate().setRetryCount(presenter.channelType);
            } else {
                OtpView delegate = presenter.getDelegate();
                Integer retryCount = presenter.retryCount;
                delegate.setRetryCount(retryCount != null ? retryCount.intValue() : VcodeActionType.SEND_SMS_OTP.getValue());
            }
            // No retry count yet, so the user is prompted for the current channel. Voice gets its
            // own dialog. WhatsApp, Viber and Zalo each get a confirm that receives
            // presenter.showDialog. Any other channel is selected without a prompt.
            if (presenter.retryCount == null) {
                int channelType = presenter.channelType;
                if (channelType == VcodeActionType.SEND_VOICE_OTP.getValue()) {
                    presenter.showVoiceCallDialog();
                } else if (channelType == VcodeActionType.SEND_WHATS_APP_OTP.getValue()) {
                    presenter.showWhatsAppConfirm(presenter.showDialog);
                } else if (channelType == VcodeActionType.SEND_VIBER_OTP.getValue()) {
                    presenter.showViberConfirm(presenter.showDialog);
                } else if (channelType == VcodeActionType.SEND_ZALO_OTP.getValue()) {
                    presenter.showZaloConfirm(presenter.showDialog);
                } else {
                    presenter.selectChannel(presenter.channelType);
                }
            } else {
                // A retry count already exists, so no prompt is shown and the view's cooldown
                // starts instead.
                presenter.getView().startCooldown();
            }
        }
    }
}
