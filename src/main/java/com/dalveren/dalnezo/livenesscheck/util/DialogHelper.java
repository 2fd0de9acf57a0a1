package com.dalveren.dalnezo.livenesscheck.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.beeasy.toppay.R;
import com.dalveren.ui.component.dialog.CustomDialog;

/** The liveness check's dialogs. */
public final class DialogHelper {

    /** Texts of the camera permission dialog; a null text shows the default one. */
    public static final class PermissionDialogConfig {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
    }

    /** The camera permission was refused: the first button runs onPositive, the second onNegative. */
    public static Dialog createPermissionDialog(Activity activity, PermissionDialogConfig config,
                                                View.OnClickListener onPositive, View.OnClickListener onNegative) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.title = config.title != null ? config.title : activity.getString(R.string.spp_lc_permission_title);
        builder.message = config.message != null ? config.message : activity.getString(R.string.spp_lc_permission_msg);
        builder.buttonConfig.positiveText = config.positiveText != null ? config.positiveText : activity.getString(R.string.spp_lc_permission_settings);
        builder.buttonConfig.positiveListener = (dialog, which) -> onPositive.onClick(null);
        builder.buttonConfig.negativeText = config.negativeText != null ? config.negativeText : activity.getString(R.string.spp_lc_permission_cancel);
        builder.buttonConfig.negativeListener = (dialog, which) -> onNegative.onClick(null);
        return new CustomDialog(activity, builder);
    }
}
