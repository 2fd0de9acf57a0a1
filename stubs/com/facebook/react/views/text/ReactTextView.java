// Stand-in for React Native's com.facebook.react.views.text.ReactTextView: the native view of a
// Text, a plain AppCompatTextView that takes its text, paddings, alignment and break settings from
// the shadow node's ReactTextUpdate, and finds the nested Text a touch falls on by its ReactTagSpan.
package com.facebook.react.views.text;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class ReactTextView extends AppCompatTextView {
    private static final ViewGroup.LayoutParams EMPTY_LAYOUT_PARAMS = new ViewGroup.LayoutParams(0, 0);

    private boolean mContainsImages;
    private final int mDefaultGravityHorizontal;
    private final int mDefaultGravityVertical;
    private int mTextAlign = Gravity.NO_GRAVITY;
    private int mNumberOfLines = Integer.MAX_VALUE;
    private TextUtils.TruncateAt mEllipsizeLocation = TextUtils.TruncateAt.END;

    public ReactTextView(Context context) {
        super(context);
        mDefaultGravityHorizontal = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        mDefaultGravityVertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    }

    public void setText(ReactTextUpdate update) {
        mContainsImages = update.containsImages();
        // A view without layout params would have them made by its parent; React lays it out itself.
        if (getLayoutParams() == null) {
            setLayoutParams(EMPTY_LAYOUT_PARAMS);
        }
        setText(update.getText());
        float paddingLeft = update.getPaddingLeft();
        float paddingTop = update.getPaddingTop();
        float paddingRight = update.getPaddingRight();
        float paddingBottom = update.getPaddingBottom();
        if (paddingLeft != ReactBaseTextShadowNode.UNSET && paddingTop != ReactBaseTextShadowNode.UNSET
                && paddingRight != ReactBaseTextShadowNode.UNSET && paddingBottom != ReactBaseTextShadowNode.UNSET) {
            setPadding((int) Math.floor(paddingLeft), (int) Math.floor(paddingTop),
                    (int) Math.floor(paddingRight), (int) Math.floor(paddingBottom));
        }
        mTextAlign = update.getTextAlign();
        setGravityHorizontal(mTextAlign);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getBreakStrategy() != update.getTextBreakStrategy()) {
            setBreakStrategy(update.getTextBreakStrategy());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getJustificationMode() != update.getJustificationMode()) {
            setJustificationMode(update.getJustificationMode());
        }
        requestLayout();
    }

    /** The tag of the innermost nested Text under the point, or this view's id. */
    public int reactTagForTouch(float touchX, float touchY) {
        CharSequence text = getText();
        int target = getId();
        int x = (int) touchX;
        int y = (int) touchY;
        Layout layout = getLayout();
        if (layout == null || !(text instanceof Spanned)) {
            return target;
        }
        int line = layout.getLineForVertical(y);
        int lineStartX = (int) layout.getLineLeft(line);
        int lineEndX = (int) layout.getLineRight(line);
        if (x >= lineStartX && x <= lineEndX) {
            Spanned spanned = (Spanned) text;
            int index = layout.getOffsetForHorizontal(line, x);
            ReactTagSpan[] spans = spanned.getSpans(index, index, ReactTagSpan.class);
            int targetSpanTextLength = text.length();
            for (ReactTagSpan span : spans) {
                int spanStart = spanned.getSpanStart(span);
                int spanEnd = spanned.getSpanEnd(span);
                if (spanEnd > index && (spanEnd - spanStart) <= targetSpanTextLength) {
                    target = span.getReactTag();
                    targetSpanTextLength = spanEnd - spanStart;
                }
            }
        }
        return target;
    }

    public boolean containsImages() {
        return mContainsImages;
    }

    public void setGravityHorizontal(int gravityHorizontal) {
        if (gravityHorizontal == 0) {
            gravityHorizontal = mDefaultGravityHorizontal;
        }
        setGravity((getGravity() & ~Gravity.HORIZONTAL_GRAVITY_MASK & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
                | gravityHorizontal);
    }

    public void setGravityVertical(int gravityVertical) {
        if (gravityVertical == 0) {
            gravityVertical = mDefaultGravityVertical;
        }
        setGravity((getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK) | gravityVertical);
    }

    /** 0 lifts the limit. */
    public void setNumberOfLines(int numberOfLines) {
        mNumberOfLines = numberOfLines == 0 ? Integer.MAX_VALUE : numberOfLines;
        setSingleLine(mNumberOfLines == 1);
        setMaxLines(mNumberOfLines);
    }

    public void setEllipsizeLocation(TextUtils.TruncateAt ellipsizeLocation) {
        mEllipsizeLocation = ellipsizeLocation;
    }

    /** Applies the ellipsis once the props of a transaction are set: only a text with a line limit is cut. */
    public void updateView() {
        setEllipsize(mNumberOfLines == Integer.MAX_VALUE ? null : mEllipsizeLocation);
    }
}
