/*
 * Builds an untitled dialog from a Builder. buildView inflates one layout, shows either its column
 * or its row button group, and fills in the title and message only when they are non-empty. Button
 * texts and callbacks live in a ButtonConfig that the Builder creates and the dialog reaches
 * through the Builder. Four small listener classes forward button clicks to its DialogInterface
 * listeners. Builder.show constructs and shows the dialog only for a live Activity context.
 */
package com.dalveren.ui.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.beeasy.toppay.R;
import com.google.android.play.core.assetpacks.d1;

public final class CustomDialog extends Dialog {
    /**
     * buildView reads the builder once, so later builder changes don't alter texts already shown.
     * Click wrappers, however, read the shared ButtonConfig listeners at click time.
     */
    public final Builder builder;

    public CustomDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.builder = builder;
        buildView(context);
    }

    /**
     * Layout 0 uses the column button group; any other value uses the row group.
     */
    public final void buildView(Context context) {
        // requestWindowFeature has to run before setContentView, which is why that call comes at
        // the end of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String title = builder.title;
        CharSequence message = builder.message;
        boolean centerMessage = builder.centerMessage;
        ButtonConfig buttonConfig = builder.buttonConfig;
        int layout = builder.buttonLayout;
        setOnDismissListener(null);
        setOnCancelListener(null);
        setOnShowListener(null);

        // Inflated without a parent and attached later through setContentView.
        View root = LayoutInflater.from(context).inflate(R.layout.p_layout_dialog, null);
        getWindow().setBackgroundDrawable(ResourcesCompat.
            getDrawable(getContext().getResources(), R.drawable.p_bg_dialog_shape, null));
        EditText editText = root.findViewById(R.id.input_edit);
        CheckBox checkBox = root.findViewById(com.facebook.R.id.checkbox);

        if (layout == 0) { // column button
            View columnBtn = root.findViewById(R.id.column_btn);
            columnBtn.setVisibility(View.VISIBLE);

            TextView positive = columnBtn.findViewById(R.id.positive);
            d1.b(positive, "roboto_regular.ttf");
            // The text is set even when empty, but the button is only made visible for non-empty
            // text.
            positive.setText(buttonConfig.positiveText);
            if (!TextUtils.isEmpty(buttonConfig.positiveText)) {
                positive.setVisibility(View.VISIBLE);
            }
            if (buttonConfig.positiveListener != null) {
                // Without a listener the button gets no click handler from here, even if it is
                // visible.
                positive.setOnClickListener(new ColumnPositiveListener(this, editText, buttonConfig));
            }
            // The negative button and its separator appear only when negative text exists, so a
            // negative listener without text is never attached.
            if (!TextUtils.isEmpty(buttonConfig.negativeText)) {
                View line2 = columnBtn.findViewById(R.id.line2);
                TextView negative = columnBtn.findViewById(R.id.negative);
                d1.b(negative, "roboto_regular.ttf");
                line2.setVisibility(View.VISIBLE);
                negative.setVisibility(View.VISIBLE);
                negative.setText(buttonConfig.negativeText);
                if (buttonConfig.negativeListener != null) {
                    negative.setOnClickListener(new ColumnNegativeListener(this, editText, buttonConfig));
                }
            }
            if (!TextUtils.isEmpty(null)) {
                View line3 = columnBtn.findViewById(com.facebook.R.id.line3);
                TextView neutral = columnBtn.findViewById(R.id.neutral);
                d1.b(neutral, "roboto_regular.ttf");
                line3.setVisibility(View.VISIBLE);
                neutral.setVisibility(View.VISIBLE);
                neutral.setText(null);
            }
        } else { // row button
            View rowBtn = root.findViewById(R.id.row_btn);
            rowBtn.setVisibility(View.VISIBLE);
            TextView positive = rowBtn.findViewById(R.id.positive);
            d1.b(positive, "roboto_regular.ttf");
            TextView negative = rowBtn.findViewById(R.id.negative);
            d1.b(negative, "roboto_regular.ttf");
            // In the row group, text and listener are both gated on non-empty text, so a listener
            // without text is ignored here too.
            if (!TextUtils.isEmpty(buttonConfig.positiveText)) {
                positive.setText(buttonConfig.positiveText);
                if (buttonConfig.positiveListener != null) {
                    positive.setOnClickListener(new RowPositiveListener(this, editText, buttonConfig));
                }
            }
            if (!TextUtils.isEmpty(buttonConfig.negativeText)) {
                negative.setText(buttonConfig.negativeText);
                if (buttonConfig.negativeListener != null) {
                    negative.setOnClickListener(new RowNegativeListener(this, editText, buttonConfig));
                }
            }
        }


        ImageView alertIcon = root.findViewById(com.facebook.R.id.image);
        TextView alertTitle = root.findViewById(com.facebook.R.id.title);
        d1.b(alertTitle, "roboto_medium.ttf");
        TextView alertMsg = root.findViewById(com.facebook.R.id.message);
        View columnBtn = root.findViewById(R.id.column_btn);
        View rowBtn = root.findViewById(R.id.row_btn);

        if (layout == 0) {
            columnBtn.setVisibility(View.VISIBLE);
        } else {
            rowBtn.setVisibility(View.VISIBLE);
        }

        // An empty or null title leaves the title view as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            alertTitle.setText(title);
            alertTitle.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            alertMsg.setText(message);
            // centerMessage takes effect only when there is a message to show.
            if (centerMessage) {
                alertMsg.setGravity(Gravity.CENTER);
            }
            alertMsg.setVisibility(View.VISIBLE);
        }

        setContentView(root);
    }

    /**
     * Fields are public and set directly, except the buttons, which go through the setters;
     * buildView reads them all when the dialog is constructed in show.
     */
    public static final class Builder {
        public final Context context;
        public ButtonConfig buttonConfig;
        public int buttonLayout;
        public String title;
        public CharSequence message;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public boolean centerMessage = false;

        /**
         * ButtonConfig is created here so buildView can read its fields without a null check; both
         * texts and listeners start null.
         */
        public Builder(Context context) {
            this.context = context;
            buttonConfig = new ButtonConfig();
        }

        /**
         * The text is resolved right away through context.getText, so context must be non-null
         * here even though show tolerates a null one.
         */
        public final void setNegativeButton(int textId, @NonNull OnClickListener listener) {
            buttonConfig.negativeText = context.getText(textId);
            buttonConfig.negativeListener = listener;
        }

        public final void setPositiveButton(int textId, @NonNull OnClickListener listener) {
            buttonConfig.positiveText = context.getText(textId);
            buttonConfig.positiveListener = listener;
        }

        /**
         * With a null context, a non-Activity context, or a destroyed or finishing Activity, this
         * returns without showing anything and without reporting it.
         */
        public final void show() {
            boolean alive = false;
            if (context != null) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                        alive = true;
                    }
                }

                if (alive) {
                    CustomDialog dialog = new CustomDialog(context, this);
                    dialog.setCancelable(cancelable);
                    // Touch-outside cancel counts only when set after setCancelable, which resets it.
                    if (canceledOnTouchOutside) {
                        dialog.setCanceledOnTouchOutside(true);
                    }
                    dialog.show();
                }
            }
        }
    }

    /**
     * Shared by reference between the Builder, the dialog and every click wrapper, so a listener
     * replaced here before a click is the one that runs.
     */
    public static final class ButtonConfig {
        public CharSequence positiveText;
        public CharSequence negativeText;
        public OnClickListener positiveListener;
        public OnClickListener negativeListener;
    }

}
