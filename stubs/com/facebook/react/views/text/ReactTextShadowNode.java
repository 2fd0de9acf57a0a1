// Stand-in for React Native's com.facebook.react.views.text.ReactTextShadowNode: the shadow node of
// a Text. Before layout it prepares the Text's Spannable; its measure function lays that out with a
// StaticLayout (line limit, break strategy, font padding as set); after layout it sends the text
// to the view as a ReactTextUpdate.
package com.facebook.react.views.text;

import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public class ReactTextShadowNode extends ReactBaseTextShadowNode {
    private static final TextPaint sTextPaintInstance = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    private Spannable mPreparedSpannableText;

    private final YogaMeasureFunction mTextMeasureFunction = new YogaMeasureFunction() {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height,
                YogaMeasureMode heightMode) {
            Spannable text = mPreparedSpannableText;
            if (text == null) {
                throw new IllegalStateException("Spannable element has not been prepared in onBeforeLayout");
            }
            Layout layout = measureSpannedText(text, width, widthMode);
            int lineCount = mNumberOfLines == UNSET || mNumberOfLines == 0
                    ? layout.getLineCount()
                    : Math.min(mNumberOfLines, layout.getLineCount());
            float layoutWidth;
            if (widthMode == YogaMeasureMode.EXACTLY) {
                layoutWidth = width;
            } else {
                layoutWidth = 0;
                for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                    layoutWidth = Math.max(layoutWidth, layout.getLineWidth(lineIndex));
                }
                if (widthMode == YogaMeasureMode.AT_MOST && layoutWidth > width) {
                    layoutWidth = width;
                }
            }
            float layoutHeight = lineCount == 0 ? 0 : layout.getLineBottom(lineCount - 1);
            if (heightMode == YogaMeasureMode.AT_MOST && layoutHeight > height) {
                layoutHeight = height;
            }
            return YogaMeasureOutput.make(layoutWidth, layoutHeight);
        }
    };

    public ReactTextShadowNode() {
        if (!isVirtual()) {
            setMeasureFunction(mTextMeasureFunction);
        }
    }

    private Layout measureSpannedText(Spannable text, float width, YogaMeasureMode widthMode) {
        TextPaint textPaint = sTextPaintInstance;
        textPaint.setTextSize(mFontSize != UNSET ? mFontSize : (float) Math.ceil(
                com.facebook.react.uimanager.PixelUtil.toPixelFromSP(14f)));
        BoringLayout.Metrics boring = BoringLayout.isBoring(text, textPaint);
        float desiredWidth = boring == null ? Layout.getDesiredWidth(text, textPaint) : Float.NaN;
        boolean unconstrainedWidth = widthMode == YogaMeasureMode.UNDEFINED || width < 0;
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        switch (getTextAlign()) {
            case Gravity.LEFT:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case Gravity.RIGHT:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case Gravity.CENTER_HORIZONTAL:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            default:
                break;
        }
        int layoutWidth;
        if (boring != null && (unconstrainedWidth || boring.width <= width)) {
            layoutWidth = boring.width;
            return BoringLayout.make(text, textPaint, layoutWidth, alignment, 1.f, 0.f, boring, mIncludeFontPadding);
        }
        if (unconstrainedWidth) {
            layoutWidth = (int) Math.ceil(Float.isNaN(desiredWidth) ? Layout.getDesiredWidth(text, textPaint) : desiredWidth);
        } else if (widthMode == YogaMeasureMode.AT_MOST && !Float.isNaN(desiredWidth) && desiredWidth <= width) {
            layoutWidth = (int) Math.ceil(desiredWidth);
        } else {
            layoutWidth = (int) width;
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layoutWidth)
                .setAlignment(alignment)
                .setLineSpacing(0.f, 1.f)
                .setIncludePad(mIncludeFontPadding)
                .setBreakStrategy(mTextBreakStrategy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(mJustificationMode);
        }
        return builder.build();
    }

    /** The alignment, with LEFT and RIGHT swapped for a right-to-left node. */
    private int getTextAlign() {
        int textAlign = mTextAlign;
        if (getLayoutDirection() == YogaDirection.RTL) {
            if (textAlign == Gravity.RIGHT) {
                textAlign = Gravity.LEFT;
            } else if (textAlign == Gravity.LEFT) {
                textAlign = Gravity.RIGHT;
            }
        }
        return textAlign;
    }

    public void onBeforeLayout(NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
        mPreparedSpannableText = spannedFromShadowNode(this, null, true, nativeViewHierarchyOptimizer);
        markUpdated();
    }

    public boolean isVirtualAnchor() {
        return true;
    }

    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        if (mPreparedSpannableText != null) {
            ReactTextUpdate reactTextUpdate = new ReactTextUpdate(
                    mPreparedSpannableText,
                    UNSET,
                    mContainsImages,
                    getPadding(Spacing.START),
                    getPadding(Spacing.TOP),
                    getPadding(Spacing.END),
                    getPadding(Spacing.BOTTOM),
                    getTextAlign(),
                    mTextBreakStrategy,
                    mJustificationMode);
            uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), reactTextUpdate);
        }
    }
}
