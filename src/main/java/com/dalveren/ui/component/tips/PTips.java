/*
 * A tip banner view. The constructor inflates a fixed layout, looks up its child views, reads
 * styled attributes into public fields and then calls updateViews. updateViews rebuilds colours,
 * icons, title, padding, body text with an optional trailing link, and the action icon from those
 * fields. Each setter stores one field and reruns updateViews, so the whole look is recomputed on
 * every change. The type field is applied only when the view is attached to a window, where it
 * sets the outer padding. onMeasure enforces a minimum height on top of the normal measurement.
 */
package com.dalveren.ui.component.tips;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;

/**
 * Represent the reusable tips
 *
 */
public class PTips extends ConstraintLayout {
    /**
     * Fallback for type, colour and action when the attribute is absent; it selects the normal
     * colour set, no outer padding and no action icon.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * These child views are found in the constructor. updateViews dereferences all of them, so
     * they must be looked up before it first runs.
     */
    public View backgroundView;
    public ImageView actionIcon;
    public ImageView iconMiddle;
    public ImageView iconAlignTitle;
    public TextView titleView;
    public TextView textView;

    /**
     * Read only in onAttachedToWindow: 0 clears the outer padding, 1 pads every side, and other
     * values leave the padding as it is.
     */
    public int type;
    /**
     * Values other than 0 to 3 match no case in updateViews and leave colours and icons as they
     * were.
     */
    public int typeColor;
    public boolean titleShow;
    /**
     * 0 hides the action icon, 1 makes the whole tip clickable with an arrow icon, and 2 shows a
     * close icon that hides the tip; other values change nothing.
     */
    public int typeAction;
    public String title;
    public String text;
    /**
     * When non-empty, this is appended after text as a link-coloured clickable run.
     */
    public String linkText;


    public PTips(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Passing true attaches the inflated children directly to this layout, so the findViewById
        // calls below can locate them.
        LayoutInflater.from(context).inflate(R.layout.p_layout_tips, this, true);
        backgroundView = findViewById(R.id.tips_bg);
        iconAlignTitle = findViewById(R.id.tips_icon_align_title);
        iconMiddle = findViewById(R.id.tips_icon_middle);
        titleView = findViewById(R.id.tips_title);
        textView = findViewById(R.id.tips_text);
        actionIcon = findViewById(R.id.tips_action_icon);

        // The indices read below follow the order of this attribute array: 0 link text, 1 text, 2
        // title, 3 title shown, 4 type, 5 action, 6 colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, androidx.appcompat.c.b0);
        try {
            // get attrs
            type = ta.getInt(4, DEFAULT_VALUE);
            typeColor = ta.getInt(6, DEFAULT_VALUE);
            titleShow = ta.getBoolean(3, false);
            title = ta.getString(2);
            text = ta.getString(1);
            linkText = ta.getString(0);
            typeAction = ta.getInt(5, DEFAULT_VALUE);

            // Runs only after every child view is found and every field is read, since it reads
            // both.
            updateViews();
        } finally {
            // Recycling in finally returns the TypedArray even if updateViews throws.
            ta.recycle();
        }
    }

    /**
     * Reads every state field and overwrites the matching view properties, so each setter only has
     * to store its field and call this again.
     */
    public final void updateViews() {
        // colors and icons by type color
        switch (typeColor) {
            case 0: // normal
                backgroundView.setBackgroundColor(this.getContext().getResources().getColor(R.color.p_base_color_FFFFFF));
                iconAlignTitle.setImageResource(R.drawable.p_ic_general_alert_20);
                iconMiddle.setImageResource(R.drawable.p_ic_general_alert_20);
                titleView.setTextColor(this.getContext().getResources().getColor(R.color.p_base_color_DE000000));
                // With a title, the body drops to 12 and a muted colour so it reads as secondary;
                // without one it uses 14. The float setTextSize takes scaled pixels.
                textView.setTextSize(titleShow ? 12 : 14);
                textView.setTextColor(this.getContext().getResources().getColor(titleShow ? R.color.p_base_color_A6000000 : R.color.p_base_color_DE000000));
                break;
            case 1: // warning
                backgroundView.setBackgroundColor(this.getContext().getResources().getColor(R.color.p_base_color_FFF8E4));
                iconAlignTitle.setImageResource(R.drawable.p_ic_general_alert_20);
                iconMiddle.setImageResource(R.drawable.p_ic_general_alert_20);
                titleView.setTextColor(this.getContext().getResources().getColor(R.color.p_base_color_F69113));
                textView.setTextSize(titleShow ? 12 : 14);
                textView.setTextColor(this.getContext().getResources().getColor(titleShow ? R.color.p_base_color_A6000000 : R.color.p_base_color_DE000000));
                break;
            case 2: // success
                backgroundView.setBackgroundColor(this.getContext().getResources().getColor(R.color.p_base_color_F7FFFE));
                iconAlignTitle.setImageResource(R.drawable.p_ic_g_success_20);
                iconMiddle.setImageResource(R.drawable.p_ic_g_success_20);
                titleView.setTextColor(this.getContext().getResources().getColor(R.color.p_base_color_30B566));
                textView.setTextSize(titleShow ? 12 : 14);
                textView.setTextColor(this.getContext().getResources().getColor(titleShow ? R.color.p_base_color_A6000000 : R.color.p_base_color_DE000000));
                break;
            case 3: // alert
                backgroundView.setBackgroundColor(this.getContext().getResources().getColor(R.color.p_base_color_FFF4F4));
                iconAlignTitle.setImageResource(R.drawable.p_ic_g_exclam_red_20);
                iconMiddle.setImageResource(R.drawable.p_ic_g_exclam_red_20);
                titleView.setTextColor(this.getContext().getResources().getColor(R.color.p_base_color_EE2C4A));
                textView.setTextSize(titleShow ? 12 : 14);
                // Unlike the other colour sets, alert keeps the body red when no title is shown.
                textView.setTextColor(this.getContext().getResources().getColor(titleShow ? R.color.p_base_color_A6000000 : R.color.p_base_color_EE2C4A));
                break;
        }

        int paddingTop = o0.l(getContext(), 12.0F);
        int paddingStartEnd = o0.l(getContext(), 8.0F);
        int paddingEnd = o0.l(getContext(), 8.0F);
        int paddingBottom = o0.l(getContext(), 12.0F);

        // title
        if (titleShow) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
            // With a title, the title takes the top gap and the body takes the bottom gap, so the
            // two stack without extra space between them.
            titleView.setPadding(paddingStartEnd, paddingTop, paddingEnd, 0);
            textView.setPadding(paddingStartEnd, 0, paddingEnd, paddingBottom);
            iconAlignTitle.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the unused icon occupying its space in the layout.
            iconMiddle.setVisibility(INVISIBLE);
        } else {
            titleView.setVisibility(GONE);
            // Without a title, the body alone carries both the top and bottom gaps.
            textView.setPadding(paddingStartEnd, paddingTop, paddingEnd, paddingBottom);
            iconAlignTitle.setVisibility(INVISIBLE);
            iconMiddle.setVisibility(VISIBLE);
        }

        // content
        if (!TextUtils.isEmpty(linkText)) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            // A null text becomes empty, so the link then starts at offset 0.
            String body = text != null ? text : "";
            span.append(body);
            span.append(linkText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The super call applies the default link styling, such as the underline, and
                    // then the colour is overridden with the link colour.
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.p_type_color_link_2673DD));
                }
            };
            // The span covers only the link part: with text "Read " and link "terms" it runs from
            // 5 to 10. EXCLUSIVE_EXCLUSIVE keeps text inserted at either end out of the span.
            span.setSpan(clickableSpan, body.length(), body.length() + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(span);
        } else {
            // Setting a plain String replaces any earlier span, while the movement method set on
            // the link path stays on the TextView.
            textView.setText(text);
        }

        // action
        switch (typeAction) {
            case 0: // none
                setClickable(false);
                actionIcon.setVisibility(GONE);
                break;
            case 1: // go to
                // The whole tip becomes the click target. The icon's listener is cleared and the
                // icon is made non-clickable so taps on it reach the tip, even after an earlier
                // close setting had installed a hiding listener.
                setClickable(true);
                actionIcon.setVisibility(VISIBLE);
                actionIcon.setImageResource(R.drawable.p_ic_g_right_neutral_12);
                actionIcon.setOnClickListener(null);
                actionIcon.setClickable(false);
                break;
            case 2: // close
                setClickable(false);
                actionIcon.setVisibility(VISIBLE);
                actionIcon.setImageResource(R.drawable.p_ic_g_close_neutral_12);
                // Close hides the whole tip with GONE, so it also stops taking layout space.
                actionIcon.setOnClickListener(view -> setVisibility(GONE));
                break;
        }
    }

    /**
     * Every setter stores its field and reruns the full updateViews.
     */
    public void setType(int type) {
        this.type = type;
        updateViews();
    }

    public void setTypeColor(int typeColor) {
        this.typeColor = typeColor;
        updateViews();
    }

    public void setTypeAction(int typeAction) {
        this.typeAction = typeAction;
        updateViews();
    }

    public void setTitle(String title) {
        this.title = title;
        // The title text is set at once even when titleShow is false, because updateViews copies
        // title into titleView only while the title is shown.
        titleView.setText(title);
        updateViews();
    }

    public void setTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        updateViews();
    }

    public void setText(String text) {
        this.text = text;
        updateViews();
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
        updateViews();
     }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces full parent width on each attach, overriding any width from XML.
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        switch (type) {
            case 0: // normal
                setPadding(0, 0, 0, 0);
                break;
            case 1: { // floating
                // A floating tip gets the same padding on all four sides.
                int padding = o0.l(getContext(), 12.0F);
                setPadding(padding, padding, padding, padding);
                break;
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally to learn the natural height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minHeight = o0.l(this.getContext(), 44.0F);
        int height = this.getMeasuredHeight();
        // If the content measures shorter than the o0.l value for 44, that value is used instead;
        // taller content keeps its own height.
        if (height < minHeight) {
            height = minHeight;
        }
        // The second pass with an EXACTLY spec fixes the final height and remeasures the children
        // against it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
