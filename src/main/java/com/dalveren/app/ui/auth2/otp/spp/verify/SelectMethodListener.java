/*
 * Item-select handler for the OTP method picker: it records the chosen channel id on the activity,
 * logs a select_method click carrying the channel's label, then updates every channel's selected
 * flag and refreshes the list so the checkmark moves.
 */
package com.dalveren.app.ui.auth2.otp.spp.verify;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.protocol.shop.VcodeActionType;

import kotlin.Unit;

public final class SelectMethodListener implements VerifyMethodAdapter.OnItemSelectListener {
    public final SelectOtpMethodActivity activity;

    public SelectMethodListener(SelectOtpMethodActivity sppSelectVerificationActivity) {
        this.activity = sppSelectVerificationActivity;
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public final void onItemSelected(int i2) {
        SelectOtpMethodActivity sppSelectVerificationActivity = this.activity;
        // Until verifyData is set, selections do nothing.
        VerifyChannelData verifyChannelData = sppSelectVerificationActivity.verifyData;
        if (verifyChannelData != null) {
            // The position indexes verifyData's channel list directly; an out-of-range position
            // throws IndexOutOfBoundsException.
            sppSelectVerificationActivity.selectedMethod = verifyChannelData.getChannels().get(i2).getChannelId();
            PageTracker pageTracker = sppSelectVerificationActivity.pageTracker;
            JsonObject jsonObject = new JsonObject();
            // Starts as the Zalo label and is overwritten by a matching id; an id matching no
            // known channel ends up as 0, while for example SEND_SMS_OTP's value gives
            // sp_label_sms.
            int i3 = R.string.sp_label_zalo;
            int i4 = sppSelectVerificationActivity.selectedMethod;
            if (i4 == VcodeActionType.SEND_SMS_OTP.getValue()) {
                i3 = R.string.sp_label_sms;
            } else if (i4 == VcodeActionType.SEND_VOICE_OTP.getValue()) {
                i3 = R.string.sp_label_voice_call;
            } else if (i4 == VcodeActionType.SEND_WHATS_APP_OTP.getValue()) {
                i3 = R.string.sp_label_whatsapp;
            } else if (i4 == VcodeActionType.SEND_VIBER_OTP.getValue()) {
                i3 = R.string.sp_label_viber;
            } else if (i4 != VcodeActionType.SEND_ZALO_OTP.getValue()) {
                i3 = 0;
            }
            jsonObject.addProperty("method_type_name", o0.t(i3));
            Unit unit = Unit.INSTANCE;
            PageTracker.logClickWithDefaults(pageTracker, "select_method", "", jsonObject, 8);
            for (VerifyChannelData.VerifyChannel verifyChannel : verifyChannelData.getChannels()) {
                // Exactly the channels whose id equals the selection become selected, so duplicate
                // ids would all show the checkmark.
                verifyChannel.setSelected(verifyChannel.getChannelId() == sppSelectVerificationActivity.selectedMethod);
            }
            RecyclerView.Adapter adapter = sppSelectVerificationActivity.channelAdapter;
            if (adapter != null) {
                // A full refresh is used because both the old and the new selected rows need
                // rebinding.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
