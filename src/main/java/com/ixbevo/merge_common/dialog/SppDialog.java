/*
 * Shows a white rounded dialog whose title, body, up to three buttons and optional banner all come
 * from a Builder. Callers fill the Builder fields, then call create or show. create builds the
 * dialog only for a live activity, and the constructor passes the builder to setupViews, which
 * inflates a row or column layout, wires the buttons, hides empty text views and sets the content
 * view. The dialog keeps the builder, so the click lambdas read its listener fields at click time
 * rather than at setup.
 */
package com.ixbevo.merge_common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.utils.b_2;
import androidx.core.content.res.ResourcesCompat;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class SppDialog extends Dialog {

    public final Builder builder;

    /**
     * Text, style, layout and banner fields are read once here in setupViews, so the builder must
     * be filled before construction, and later changes to those fields don't reach the views.
     */
    public SppDialog(Context context, Builder builder){
        super(context);
        this.builder = builder;
        setupViews(context);
    }

    /**
     * Null or empty text hides the view with GONE. Non-empty text is set but does not make an
     * already hidden view visible again.
     */
    public static void setTextOrHide(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    @SuppressLint("MissingInflatedId")
    public final void setupViews(Context context) {
        // requestWindowFeature has to run before setContentView, which is why the content view is
        // set at the very end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnDismissListener(this.builder.onDismissListener);
        setOnCancelListener(this.builder.onCancelListener);
        setOnShowListener(null);

        final View layout;
        final TextView tvTitle, tvContent, tvPositive, tvMiddle, tvNegative;

        // A layoutType of 1, the builder default, picks the row layout, and any other value picks
        // the column layout.
        if (this.builder.layoutType == 1) {
            layout = LayoutInflater.from(context).inflate(R.layout.spp_layout_dialog_row, null);
        } else {
            layout = LayoutInflater.from(context).inflate(R.layout.spp_layout_dialog_column, null);
        }

        getWindow().setBackgroundDrawable(
                ResourcesCompat.getDrawable(
                        getContext().getResources(),
                        R.drawable.bg_white_corner_8dp,
                        null));

        tvTitle = layout.findViewById(R.id.spp_dialog_title);
        tvContent = layout.findViewById(R.id.spp_dialog_content);
        tvPositive = layout.findViewById(R.id.spp_dialog_positive);
        // The listener gets the dialog and the clicked view's id in place of a button constant. A
        // click does not dismiss the dialog unless the listener does so.
        tvPositive.setOnClickListener(v -> {
            if (this.builder.positiveListener != null) {
                this.builder.positiveListener.onClick(SppDialog.this, v.getId());
            }
        });
        tvMiddle = layout.findViewById(R.id.spp_dialog_middle);
        tvMiddle.setOnClickListener(v -> {
            if (this.builder.middleListener != null) {
                this.builder.middleListener.onClick(SppDialog.this, v.getId());
            }
        });

        tvNegative = layout.findViewById(R.id.spp_dialog_negative);
        tvNegative.setOnClickListener(v -> {
            if (this.builder.negativeListener != null) {
                this.builder.negativeListener.onClick(SppDialog.this, v.getId());
            }
        });

        // setTextAppearance(int) needs Android 6, so on older versions both text views keep their
        // layout styling. Zero means no style was set, so RobotoM18 and RobotoR16 apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.builder.titleAppearance != 0) {
                tvTitle.setTextAppearance(this.builder.titleAppearance);
            } else {
                tvTitle.setTextAppearance(R.style.RobotoM18);
            }
            if (this.builder.contentAppearance != 0) {
                tvContent.setTextAppearance(this.builder.contentAppearance);
            } else {
                tvContent.setTextAppearance(R.style.RobotoR16);
            }
        }

        // A non-null banner id shows the banner container and gives the content container a top
        // padding taken from b_2.m for 8.0F. The drawable from o0.m is set only when
        // Logger2.checkDrawableSize returns false.
        if (this.builder.bannerImage != null) {
            ((ViewGroup) layout.findViewById(R.id.spp_dialog_banner_container)).setVisibility(
                    View.VISIBLE);
            int padding = b_2.m(getContext(), 8.0F);
            ViewGroup contentContainer = layout.findViewById(R.id.dialog_content_container);
            contentContainer.setPadding(
                    contentContainer.getPaddingLeft(),
                    padding,
                    contentContainer.getPaddingRight(),
                    contentContainer.getPaddingBottom());

            ImageView imageView = layout.findViewById(R.id.spp_dialog_banner);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The banner size comes from the builder and is WRAP_CONTENT in both directions unless
            // changed.
            layoutParams.height = this.builder.bannerHeight;
            layoutParams.width = this.builder.bannerWidth;
            Drawable drawable = o0.m(this.builder.bannerImage);
            if (!Logger2.checkDrawableSize(drawable, imageView)) {
                imageView.setImageDrawable(drawable);
            }
        }

        setTextOrHide(tvTitle, this.builder.title);
        @SuppressLint("SupportAnnotationUsage") CharSequence content = this.builder.content;
        @SuppressLint("SupportAnnotationUsage") int iconId = this.builder.contentIcon;
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }
        // A non-zero contentIcon is placed to the left of the body text, even when empty content
        // has already hidden that view.
        if (iconId != 0) {
            tvContent.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        }
        setTextOrHide(tvPositive, this.builder.positiveText);
        setTextOrHide(tvMiddle, this.builder.middleText);
        setTextOrHide(tvNegative, this.builder.negativeText);

        // In the row layout, each divider is hidden when the matching positive or negative text is
        // empty; the middle button has no divider handling.
        if (this.builder.layoutType == 1) {
            if (TextUtils.isEmpty(this.builder.positiveText)) {
                layout.findViewById(R.id.spp_dialog_divider1).setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(this.builder.negativeText)) {
                layout.findViewById(R.id.spp_dialog_divider2).setVisibility(View.GONE);
            }
        }

        setContentView(layout);

    }

    /**
     * Public mutable fields hold every setting and nothing checks them. cancelable defaults to
     * false, so the back key does not cancel the dialog unless it is set.
     */
    public static final class Builder {
        public final Context context;
        public CharSequence title, content, positiveText, middleText, negativeText;
        public DialogInterface.OnClickListener positiveListener, middleListener, negativeListener;
        public boolean cancelable;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public int titleAppearance, contentAppearance, contentIcon;
        public int layoutType = 1;
        /**
         * Drawable resource id for the banner. null leaves the banner container as the inflated
         * layout defines it.
         */
        public Integer bannerImage = null;
        public int bannerWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int bannerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public final void setNegativeButton(int textId, @NonNull DialogInterface.OnClickListener onClickListener) {
            // getText returns a CharSequence, so any styling in the string resource is kept.
            this.negativeText = this.context.getText(textId);
            this.negativeListener = onClickListener;
        }

        public final void setPositiveButton(int textId, @NonNull DialogInterface.OnClickListener onClickListener) {
            this.positiveText = this.context.getText(textId);
            this.positiveListener = onClickListener;
        }

        // Returns null unless the context is an activity that is neither destroyed nor finishing.
        @Nullable
        public final SppDialog create() {
            if (isActiveActivity(this.context)) {
                SppDialog sppDialog = new SppDialog(this.context, this);
                // Cancelable is applied here after construction, because setupViews never reads
                // it.
                sppDialog.setCancelable(this.cancelable);
                return sppDialog;
            }
            return null;
        }

        /**
         * Any context that is not an Activity, such as an application context, fails this check.
         */
        private boolean isActiveActivity(Context context) {
            return context instanceof Activity && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing();
        }

        /**
         * Does nothing when create returns null, so the caller gets no error and no dialog.
         */
        public final void show() {
            SppDialog sppDialog = create();
            if (sppDialog == null) {
                return;
            }
            sppDialog.show();
        }
    }


}
