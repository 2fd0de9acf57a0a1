/*
 * RecyclerView adapter that shows one row per verification channel with an icon, a label and a
 * checkmark for the selected one. Rows are bound from the items list, and each bind attaches a
 * ChannelClickListener that reports the row's position to the optional listener.
 */
package com.dalveren.app.ui.auth2.otp.spp.verify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.dalveren.protocol.shop.VcodeActionType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VerifyMethodAdapter extends RecyclerView.Adapter<VerifyMethodAdapter.MethodViewHolder> {
    @NotNull
    public final List<VerifyChannelData.VerifyChannel> items;
    /**
     * May be null; row clicks are then ignored.
     */
    public OnItemSelectListener listener;

    public final class MethodViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView checkmark;
        @NotNull
        public final ImageView icon;
        @NotNull
        public final TextView label;

        public MethodViewHolder(@NotNull View view) {
            super(view);
            this.icon = view.findViewById(R.id.ivItemMethodIcon);
            this.label = view.findViewById(R.id.tvItemSelectMethodName);
            // Views are looked up once per holder and reused across binds.
            this.checkmark = view.findViewById(R.id.ivItemSelected);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int i2);
    }

    public VerifyMethodAdapter(@NotNull List<VerifyChannelData.VerifyChannel> list) {
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        // Row count follows the list passed to the constructor, which is held by reference.
        return this.items.size();
    }

    @Override
    public final MethodViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new MethodViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spp_verify_select_method_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(MethodViewHolder methodViewHolder, int i2) {
        VerifyChannelData.VerifyChannel verifyChannel = this.items.get(i2);
        // Maps the channel id to its icon; an id matching none of the five channels falls through
        // to 0.
        methodViewHolder.icon.setImageResource(verifyChannel.getChannelId() == VcodeActionType.SEND_WHATS_APP_OTP.getValue() ? R.drawable.ic_verify_whatsapp : verifyChannel.getChannelId() == VcodeActionType.SEND_VIBER_OTP.getValue() ? R.drawable.ic_verify_viber : verifyChannel.getChannelId() == VcodeActionType.SEND_VOICE_OTP.getValue() ? R.drawable.ic_verify_voice : verifyChannel.getChannelId() == VcodeActionType.SEND_ZALO_OTP.getValue() ? R.drawable.ic_zalo : verifyChannel.getChannelId() == VcodeActionType.SEND_SMS_OTP.getValue() ? R.drawable.ic_verify_sms : 0);
        int labelRes = verifyChannel.getChannelId() == VcodeActionType.SEND_SMS_OTP.getValue() ? R.string.sp_label_sms : verifyChannel.getChannelId() == VcodeActionType.SEND_VOICE_OTP.getValue() ? R.string.sp_label_voice_call : verifyChannel.getChannelId() == VcodeActionType.SEND_WHATS_APP_OTP.getValue() ? R.string.sp_label_whatsapp : verifyChannel.getChannelId() == VcodeActionType.SEND_VIBER_OTP.getValue() ? R.string.sp_label_viber : verifyChannel.getChannelId() == VcodeActionType.SEND_ZALO_OTP.getValue() ? R.string.sp_label_zalo : 0;
        // setText with resource 0 would throw Resources.NotFoundException, so an unknown channel
        // gets empty text instead.
        if (labelRes != 0) {
            methodViewHolder.label.setText(labelRes);
        } else {
            methodViewHolder.label.setText("");
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so unselected rows take no space for the
        // checkmark.
        methodViewHolder.checkmark.setVisibility(verifyChannel.isSelected() ? 0 : 8);
        // A new listener per bind keeps the captured position current after the list is refreshed.
        methodViewHolder.itemView.setOnClickListener(new ChannelClickListener(this, i2));
    }
}
