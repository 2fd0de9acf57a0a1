/*
 * Builds the label shown for the OTP channel the view has selected. A known channel value picks
 * its channel name resource, which is passed into the verification page text; an unknown value
 * falls back to a generic code-sent message.
 */
package com.dalveren.app.ui.auth2.otp;

import android.content.ContextWrapper;

import com.amulyakhare.textie.f;
import com.beeasy.toppay.R;
import com.dalveren.protocol.shop.VcodeActionType;

import org.jetbrains.annotations.NotNull;

public final class OtpChannelLabels {

    @NotNull
    public static CharSequence getChannelLabel(@NotNull OtpView view, @NotNull ContextWrapper context) {
        CharSequence charSequence;

        int selectedChannel = view.getSelectedChannel();
        // Starting empty lets the length check below detect that no channel matched.
        String string = "";
        if (selectedChannel == VcodeActionType.SEND_SMS_OTP.getValue()) {
            string = context.getString(R.string.sp_label_sms);
        } else if (selectedChannel == VcodeActionType.SEND_VOICE_OTP.getValue()) {
            string = context.getString(R.string.sp_label_voice_call);
        } else if (selectedChannel == VcodeActionType.SEND_WHATS_APP_OTP.getValue()) {
            string = context.getString(R.string.sp_label_whatsapp);
        } else if (selectedChannel == VcodeActionType.SEND_VIBER_OTP.getValue()) {
            string = context.getString(R.string.sp_label_viber);
        } else if (selectedChannel == VcodeActionType.SEND_ZALO_OTP.getValue()) {
            string = context.getString(R.string.sp_label_zalo);
        }
        // For example, a value equal to none of the five VcodeActionType values leaves the string
        // empty and returns sp_label_verification_code_sent.
        if (string.length() == 0) {
            charSequence = context.getString(R.string.sp_label_verification_code_sent);
        } else {
            f builder = f.e(R.string.otp_ss_otp_verification_page_txt, context);
            builder.b(string).a();
            charSequence = builder.c();
        }

        return charSequence;
    }
}
