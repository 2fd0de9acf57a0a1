/*
 * Builds and shows a confirmation dialog for an OTP sending channel. The stored message becomes
 * the title, and the channel value and label become the content icon and text. showChannelDialog
 * picks the button texts, adding an other-methods button only when more than one channel is
 * listed, then calls showDialog. showDialog wires each button to a listener holding the caller's
 * ConfirmDialogCallback. Touching outside the dialog does not close it.
 */
package com.dalveren.app.ui.auth2.otp3rd.confirmation;

import android.app.Dialog;
import android.content.Context;

import com.renreren.login.ui.activity.DialogButtonClickListener;
import com.renreren.login.v2.ui.activity.SwitchDialogClickListener;
import com.beeasy.toppay.R;
import com.ixbevo.merge_common.dialog.SppDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ConfirmDialogHelper {
    @NotNull
    public final Context context;
    @NotNull
    public final CharSequence message;
    public final boolean showSendToLabel;
    public final int channel;
    public final String channelLabel;
    @NotNull
    public final String sendTo;

    /**
     * Receives the dialog's outcome. The middle button reaches onOtherMethods through
     * ConfirmClickListener. Which of the other two methods the positive and negative buttons call
     * is decided by their listener classes.
     */
    public interface ConfirmDialogCallback {
        void onCancel();

        void onOtherMethods();

        void onConfirm();
    }

    public final void showDialog(@NotNull String okButtonTxt, @NotNull String cancelButtonTxt, String otherMethodsTxt, @NotNull ConfirmDialogCallback confirmDialogCallback) {
        boolean noOtherMethods = false;
        SppDialog.Builder builder = new SppDialog.Builder(this.context);
        builder.layoutType = 0;
        builder.title = this.message;
        builder.titleAppearance = R.style.RobotoR16Black65;
        builder.contentIcon = this.channel;
        builder.content = this.channelLabel;
        builder.contentAppearance = R.style.RobotoM16Black87;
        DialogButtonClickListener positiveListener = new DialogButtonClickListener(confirmDialogCallback, 1);
        builder.positiveText = okButtonTxt;
        builder.positiveListener = positiveListener;
        SwitchDialogClickListener negativeListener = new SwitchDialogClickListener(confirmDialogCallback, 1);
        builder.negativeText = cancelButtonTxt;
        builder.negativeListener = negativeListener;
        // Null and empty text both count as no text, and then the middle button is left off;
        // showChannelDialog passes null for a one-channel list.
        if (otherMethodsTxt == null || otherMethodsTxt.length() == 0) {
            noOtherMethods = true;
        }
        if (!noOtherMethods) {
            ConfirmClickListener otherMethodsListener = new ConfirmClickListener(confirmDialogCallback);
            builder.middleText = otherMethodsTxt;
            builder.middleListener = otherMethodsListener;
        }
        if (otherMethodsTxt == null) {
        } else if (otherMethodsTxt.length() == 0) {
        }
        Dialog dialog = builder.create();
        // If create() returns null, nothing is shown and no callback can fire.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public final void showChannelDialog(@NotNull List<Integer> list, @NotNull ConfirmDialogCallback confirmDialogCallback) {
        String otherMethodsTxt;
        // With showSendToLabel set, the OK button reads the send-to string formatted with sendTo;
        // otherwise it uses a fixed send label.
        String okButtonTxt = this.showSendToLabel ? this.context.getString(R.string.sp_label_send_to, new Object[]{this.sendTo}) : this.context.getString(R.string.otp_ss_popup_confirm_sending_channel_button_send);
        String cancelButtonTxt = this.context.getString(R.string.otp_ss_popup_confirm_sending_channel_button_cancel);
        // Example: a list of two channels gets an other-methods button, while one channel or an
        // empty list gets none.
        if (list.size() > 1) {
            otherMethodsTxt = this.context.getString(R.string.otp_ss_popup_confirm_sending_channel_button_other_methods);
        } else {
            otherMethodsTxt = null;
        }
        showDialog(okButtonTxt, cancelButtonTxt, otherMethodsTxt, confirmDialogCallback);
    }

    public ConfirmDialogHelper(Context context, CharSequence message, int channel, String channelLabel, String sendTo, boolean showSendToLabel) {
        this.context = context;
        this.message = message;
        this.showSendToLabel = showSendToLabel;
        this.channel = channel;
        this.channelLabel = channelLabel;
        this.sendTo = sendTo;
    }

    public ConfirmDialogHelper(Context context, CharSequence message, int channel, String channelLabel, boolean flag, String sendTo) {
        this(context, message, channel, channelLabel, sendTo, false);
    }
}
