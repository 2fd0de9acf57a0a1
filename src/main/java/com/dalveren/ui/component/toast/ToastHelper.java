package com.dalveren.ui.component.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;

/**
 * Toast Helper Class
 * 
 */
public final class ToastHelper {

    /**
     * Make a custom toast
     *
     * @param context toast context, cannot be null
     * @param text toast text, priority lower than text id
     * @param textResId toast text id, high priority
     * @param imgResId toast img id, 0 for no image
     * @return toast made
     */
    public static Toast makeToast(@NonNull Context context, String text, int textResId, int imgResId) {
        // Inflated with no parent; the toast itself hosts this view.
        View view = View.inflate(context, R.layout.p_layout_toast, null);
        // With 0 the icon's visibility is left as the layout defines it.
        if (imgResId != 0) {
            ImageView v = view.findViewById(R.id.iv_toast_icon);
            v.setVisibility(View.VISIBLE);
            v.setImageResource(imgResId);
        }
        TextView v = view.findViewById(R.id.tv_toast_text);
        // A non-zero resource id wins and text is ignored.
        if (textResId != 0) {
            v.setText(textResId);
        } else {
            v.setText(text);
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        return toast;
    }

    /**
     * Show a warning toast
     *
     * @param context toast context
     * @param text toast text
     */
    public static void showWarning(@NonNull Context context, String text) {
        makeToast(context, text, 0, R.drawable.p_ic_toast_warning).show();
    }
}
