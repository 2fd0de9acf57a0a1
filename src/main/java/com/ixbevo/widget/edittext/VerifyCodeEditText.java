/*
 * Shows a six-character verification code in six boxes, either as dots (mode 2) or as plain text
 * with the next empty box highlighted (mode 1). The characters live in a public StringBuilder that
 * setText and DeleteKeyCallback edit directly, and each of them then calls updateDisplay.
 * updateDisplay redraws every box from that buffer and notifies the listener when exactly six
 * characters are present. The constructor picks the layout once and fills only the view array for
 * the chosen mode.
 */
package com.ixbevo.widget.edittext;

import text.LogHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.sz.picuploadsdk.Logger2;

public class VerifyCodeEditText extends RelativeLayout {
    public OnCompleteInputListener completeListener = null;
    /**
     * setText caps this at six characters. updateDisplay shows at most the first six and fires the
     * listener only at exactly six.
     */
    public StringBuilder digits = new StringBuilder();
    public ImageView[] dotViews;
    /**
     * 1 shows plain text boxes and 2 shows dots. It becomes 2 only when the first styled attribute
     * is true.
     */
    public int displayMode = 1;
    public TextView[] textViews;

    public interface OnCompleteInputListener {
        void onInputComplete(VerifyCodeEditText verifyCodeEditText);
    }

    public VerifyCodeEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, LogHelper.pinCodeAttributes, 0, 0);
        for (int i = 0; i < obtainStyledAttributes.getIndexCount(); i++) {
            int index = obtainStyledAttributes.getIndex(i);
            // Index 0 of LogHelper.pinCodeAttributes switches to dot mode. A missing or false
            // value keeps plain text.
            if (index == 0 && obtainStyledAttributes.getBoolean(index, false)) {
                this.displayMode = 2;
            }
        }
        if (this.displayMode == 2) {
            View.inflate(context, R.layout.view_verify_code, this);
            this.dotViews = new ImageView[6];
            this.dotViews[0] = findViewById(R.id.iv_verfiycode_0);
            this.dotViews[1] = findViewById(R.id.iv_verfiycode_1);
            this.dotViews[2] = findViewById(R.id.iv_verfiycode_2);
            this.dotViews[3] = findViewById(R.id.iv_verfiycode_3);
            this.dotViews[4] = findViewById(R.id.iv_verfiycode_4);
            this.dotViews[5] = findViewById(R.id.iv_verfiycode_5);
            for (ImageView imageView : this.dotViews) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_verify_dot_unactive);
                // The inactive dot is assigned only when checkDrawableSize returns false. The
                // background is cleared to transparent in either case.
                if (!Logger2.checkDrawableSize(drawable, imageView)) {
                    imageView.setImageDrawable(drawable);
                }
                imageView.setBackgroundColor(0);
            }
            return;
        }
        View.inflate(context, R.layout.view_verify_code_plaintext, this);
        this.textViews = new TextView[6];
        this.textViews[0] = findViewById(R.id.tv_verfiycode_0);
        this.textViews[1] = findViewById(R.id.tv_verfiycode_1);
        this.textViews[2] = findViewById(R.id.tv_verfiycode_2);
        this.textViews[3] = findViewById(R.id.tv_verfiycode_3);
        this.textViews[4] = findViewById(R.id.tv_verfiycode_4);
        this.textViews[5] = findViewById(R.id.tv_verfiycode_5);
        // With no digits yet, the first box gets the orange border that marks where the next
        // character goes.
        this.textViews[0].setBackgroundResource(R.drawable.et_light_gray_border_orange);
    }

    public final void updateDisplay() {
        int length = this.digits.length();
        for (int i = 0; i < 6; i++) {
            if (this.displayMode == 2) {
                if (i < length) {
                    ImageView imageView = this.dotViews[i];
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_verify_dot_active);
                    if (!Logger2.checkDrawableSize(drawable, imageView)) {
                        imageView.setImageDrawable(drawable);
                    }
                } else {
                    ImageView imageView = this.dotViews[i];
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_verify_dot_unactive);
                    if (!Logger2.checkDrawableSize(drawable, imageView)) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            } else {
                // Example in text mode with "12": boxes 0 and 1 show 1 and 2, box 2 gets the
                // orange border as the next slot, and boxes 3 to 5 are blank and borderless. At
                // six characters no box is highlighted.
                if (i < length) {
                    this.textViews[i].setText(String.valueOf(this.digits.charAt(i)));
                } else {
                    this.textViews[i].setText("");
                }
                if (i == length) {
                    this.textViews[i].setBackgroundResource(R.drawable.et_light_gray_border_orange);
                } else {
                    this.textViews[i].setBackgroundResource(R.drawable.et_light_gray_no_border);
                }
            }
        }
        // This runs on every redraw while six characters are held, so calling setText again with a
        // full code calls the listener again.
        if (this.completeListener != null && this.digits.length() == 6) {
            this.completeListener.onInputComplete(this);
        }
    }

    public void setText(String str) {
        this.digits.setLength(0);
        if (!TextUtils.isEmpty(str)) {
            // Longer input is truncated, e.g. "1234567" keeps "123456". Null or empty input clears
            // all boxes.
            if (6 < str.length()) {
                this.digits.append(str.substring(0, 6));
            } else {
                this.digits.append(str);
            }
        }
        updateDisplay();
    }

    public String getText() {
        return this.digits.toString();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnCompleteInputListener(OnCompleteInputListener onCompleteInputListener) {
        this.completeListener = onCompleteInputListener;
    }
}
