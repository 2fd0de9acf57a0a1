/*
 * Presenter for the OTP v4 page. It keeps the current channel type (SMS until changed), countdown,
 * dialog flag and retry count, which updateState merges, and it registers an OtpV4EventHandler in
 * onInit and unregisters it in onDestroy, so the two calls must stay paired. The show*Confirm
 * methods either send straight away or open a confirmation dialog for Viber, WhatsApp or Zalo
 * whose buttons send the code, open the channel selector or finish the activity. Sending selects
 * the channel and reveals the OTP keyboard.
 */
package com.dalveren.app.ui.auth2.otp.v4;

import android.content.Context;
import android.text.SpannedString;
import android.view.View;

import com.amulyakhare.textie.f;
import com.beeasy.toppay.R;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginView;
import com.dalveren.app.ui.auth2.otp.OtpView;
import com.dalveren.app.ui.auth2.otp.base.OtpPresenter;
import com.dalveren.app.ui.auth2.otp3rd.confirmation.ConfirmDialogHelper;
import com.dalveren.protocol.shop.VcodeActionType;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class OtpV4Presenter extends OtpPresenter<OtpV4View> {
    public int channelType;
    public int countdown;
    @NotNull
    public final UserSession dataStore;
    @NotNull
    public final OtpV4EventHandler receiver;
    public Integer retryCount;
    public boolean showDialog;

    public OtpV4Presenter(@NotNull UserSession userSession) {
        this.dataStore = userSession;
        this.receiver = new OtpV4EventHandler(this);
        this.channelType = VcodeActionType.SEND_SMS_OTP.getValue();
        this.showDialog = true;
    }

    /**
     * Reports a dialog choice by passing its text to showError, but only when the delegate is an
     * SppLoginView; any other delegate, or null, gets nothing.
     */
    public static final void notifyLoginSend(OtpV4Presenter otpV4Presenter, String str) {
        SppLoginView sppLoginView;
        OtpView delegate = otpV4Presenter.getDelegate();
        if (delegate instanceof SppLoginView) {
            sppLoginView = (SppLoginView) delegate;
        } else {
            sppLoginView = null;
        }
        if (sppLoginView != null) {
            sppLoginView.showError(str);
        }
    }

    /**
     * Shared by all three confirmation flows and by their skip-dialog paths.
     */
    public final void sendChannelOtp(int i2) {
        // The channel is selected first, then the OTP keyboard is shown.
        selectChannel(i2);
        getView().getOtpKeyboardView().setVisibility(View.VISIBLE);
    }

    public final void showViberConfirm(boolean z) {
        // True skips the dialog and sends through Viber at once.
        if (z) {
            sendChannelOtp(VcodeActionType.SEND_VIBER_OTP.getValue());
            return;
        }
        Context context = getView().getContext();
        // The phone number from the base presenter is passed to the dialog along with the icon and
        // label.
        String phoneNumber = getPhoneNumber();
        // The prompt resource and the Viber label resource go into the builder, whose result
        // becomes the dialog message.
        f builder = f.e(R.string.otp_ss_popup_confirm_sending_channel_txt, context);
        com.amulyakhare.textie.e span = builder.a(R.string.sp_label_viber).b();
        span.c = true;
        ((com.amulyakhare.textie.d.a_2) span.a).a();
        SpannedString message = builder.c();
        String string = context.getString(R.string.sp_label_viber);
        // ArraysKt.toList gives the dialog a List copy of the channel array.
        new ConfirmDialogHelper(context, message, R.drawable.ic_viber, phoneNumber, true, string).showChannelDialog(ArraysKt.toList(this.channels), new ConfirmDialogHelper.ConfirmDialogCallback() {
            @Override
            public void onOtherMethods() {
                OtpV4Presenter otpV4Presenter = OtpV4Presenter.this;
                // Other methods reopens the selector with the full and enabled channel arrays as
                // they are at click time.
                otpV4Presenter.getView().openChannelSelector(otpV4Presenter.channels, otpV4Presenter.enabledChannels, true);
            }

            @Override
            public void onConfirm() {
                OtpV4Presenter.this.sendChannelOtp(VcodeActionType.SEND_VIBER_OTP.getValue());
            }

            @Override
            public void onCancel() {
                // Cancel ends the flow by finishing the hosting activity.
                OtpV4Presenter.this.getView().getActivity().finish();
            }
        });
    }

    /**
     * Same flow as showViberConfirm for WhatsApp, plus tracking and an SppLoginView switch.
     */
    public final void showWhatsAppConfirm(boolean z) {
        if (z) {
            sendChannelOtp(VcodeActionType.SEND_WHATS_APP_OTP.getValue());
            return;
        }
        Context context = getView().getContext();
        String phoneNumber = getPhoneNumber();
        f builder = f.e(R.string.otp_ss_popup_confirm_sending_channel_txt, context);
        com.amulyakhare.textie.e span = builder.a(R.string.sp_label_whatsapp).b();
        span.c = true;
        ((com.amulyakhare.textie.d.a_2) span.a).a();
        SpannedString message = builder.c();
        String string = context.getString(R.string.sp_label_whatsapp);
        ConfirmDialogHelper confirmDialogHelper = new ConfirmDialogHelper(context, message, R.drawable.ic_whatsapp, phoneNumber, true, string);
        // May be null; the impression is then skipped and the listener receives a null tracker,
        // which it checks before each log.
        PageTracker activityTrackContext = TrackingHelper.getActivityTrackContext(getView().getActivity());
        if (activityTrackContext != null) {
            activityTrackContext.logEmptySectionImpression("send_verification_code_popup");
        }
        // Button handling, including tracking, lives in WhatsAppConfirmListener.
        confirmDialogHelper.showChannelDialog(ArraysKt.toList(this.channels), new WhatsAppConfirmListener(activityTrackContext, this));
        SppLoginView sppLoginView;
        OtpView delegate = getDelegate();
        if (delegate instanceof SppLoginView) {
            sppLoginView = (SppLoginView) delegate;
        } else {
            sppLoginView = null;
        }
        if (sppLoginView != null) {
            // Runs after showChannelDialog returns, only when the delegate is an SppLoginView.
            sppLoginView.switchToOriginLoginView();
        }
    }

    /**
     * Zalo counterpart of showViberConfirm, using the Zalo label and icon.
     */
    public final void showZaloConfirm(boolean z) {
        if (z) {
            sendChannelOtp(VcodeActionType.SEND_ZALO_OTP.getValue());
            return;
        }
        Context context = getView().getContext();
        String phoneNumber = getPhoneNumber();
        f builder = f.e(R.string.otp_ss_popup_confirm_sending_channel_txt, context);
        com.amulyakhare.textie.e span = builder.a(R.string.sp_label_zalo).b();
        span.c = true;
        ((com.amulyakhare.textie.d.a_2) span.a).a();
        SpannedString message = builder.c();
        String string = context.getString(R.string.sp_label_zalo);
        new ConfirmDialogHelper(context, message, R.drawable.ic_zalo, phoneNumber, string, true).showChannelDialog(ArraysKt.toList(this.channels), new ConfirmDialogHelper.ConfirmDialogCallback() {
            @Override
            public void onOtherMethods() {
                OtpV4Presenter otpV4Presenter = OtpV4Presenter.this;
                otpV4Presenter.getView().openChannelSelector(otpV4Presenter.channels, otpV4Presenter.enabledChannels, true);
            }

            @Override
            public void onConfirm() {
                OtpV4Presenter.this.sendChannelOtp(VcodeActionType.SEND_ZALO_OTP.getValue());
            }

            @Override
            public void onCancel() {
                OtpV4Presenter.this.getView().getActivity().finish();
            }
        });
    }

    /**
     * Each non-null argument overwrites its field and a null one keeps the old value, except num4,
     * which always replaces retryCount, so passing null clears it. A non-null str is shown through
     * the delegate rather than stored. E.g. updateState(null, null, false, null, null, 30, null,
     * 2) leaves channelType and channels alone, sets showDialog false, countdown 30 and retryCount
     * 2.
     */
    public final void updateState(Integer num, String str, Boolean bool, int[] iArr, int[] iArr2, Integer num2, Integer num3, Integer num4) {
        if (num != null) {
            this.channelType = num.intValue();
        }
        if (str != null) {
            getDelegate().showMessage(str);
        }
        if (bool != null) {
            this.showDialog = bool.booleanValue();
        }
        if (iArr != null) {
            this.channels = iArr;
        }
        if (iArr2 != null) {
            this.enabledChannels = iArr2;
        }
        if (num2 != null) {
            this.countdown = num2.intValue();
        }
        if (num3 != null) {
            num3.intValue();
        }
        this.retryCount = num4;
    }

    @Override
    public final void onDestroy() {
        this.receiver.unregister();
    }

    @Override
    public final int getCountdown() {
        return this.countdown;
    }

    @Override
    public final void onInit() {
        this.receiver.register();
    }
}
