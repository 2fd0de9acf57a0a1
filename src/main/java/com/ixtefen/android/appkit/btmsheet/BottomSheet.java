package com.ixtefen.android.appkit.btmsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that sits at the bottom of the screen, full width, showing one custom view.
 */
public class BottomSheet extends Dialog {

    public BottomSheet(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the sheet's settings; build() makes the dialog from them.
     */
    public static final class Builder {
        public final Context context;
        public final int themeResId;
        public boolean cancelable = true;
        public View customView;
        /**
         * Told of the dismissal when it is a DialogInterface.OnDismissListener or OnCancelListener.
         */
        public Object listener;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public BottomSheet build() {
            BottomSheet sheet = new BottomSheet(context, themeResId);
            sheet.setCancelable(cancelable);
            sheet.setCanceledOnTouchOutside(cancelable);
            if (customView != null) {
                sheet.setContentView(customView);
            }
            if (listener instanceof DialogInterface.OnDismissListener) {
                sheet.setOnDismissListener((DialogInterface.OnDismissListener) listener);
            }
            if (listener instanceof DialogInterface.OnCancelListener) {
                sheet.setOnCancelListener((DialogInterface.OnCancelListener) listener);
            }
            Window window = sheet.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }
    }
}
