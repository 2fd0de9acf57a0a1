/*
 * Gives the React layout pass sizes for the ellipsis text component by measuring a private
 * ExpandTextView that is never shown. setThemedContext must run before any prop setter or
 * measurement, because it creates textView, which every other method uses. onBeforeLayout builds
 * spannedText from this node's children; the Yoga measure function then puts that text on the
 * view, measures it with specs built from the Yoga constraints and reports the measured width and
 * height. The prop setters pass ellipsis and pattern settings to the view, so the measured size
 * includes the appended expand label.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.view.MeasureUtil;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public final class ExpandTextShadowNode extends ReactTextShadowNode {
    public ExpandTextView textView;
    public Spannable spannedText;

    public ExpandTextShadowNode() {
        YogaMeasureFunction measureFunction = new YogaMeasureFunction() {
            @Override
            public long measure(YogaNode yogaNode, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
                ExpandTextShadowNode.this.textView.setText(ExpandTextShadowNode.this.spannedText);
                ExpandTextShadowNode.this.textView.measure(MeasureUtil.getMeasureSpec(width, widthMode), MeasureUtil.getMeasureSpec(height, heightMode));
                return YogaMeasureOutput.make(ExpandTextShadowNode.this.textView.getMeasuredWidth(), ExpandTextShadowNode.this.textView.getMeasuredHeight());
            }
        };
        // Only a node that is not virtual registers the measure function.
        if(!this.isVirtual()) {
            this.setMeasureFunction(measureFunction);
        }
    }

    @Override
    public final void onBeforeLayout(NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
        super.onBeforeLayout(nativeViewHierarchyOptimizer);
        // Passing this node as the root rebuilds the whole spannable from the current children
        // before Yoga measures.
        this.spannedText = this.spannedFromShadowNode(this, null, true, nativeViewHierarchyOptimizer);
    }

    @ReactProp(
            name = "ellipsisText"
    )
    public void setEllipsizeText(String text) {
        this.textView.setEllipsizeText(text);
    }

    @ReactProp(
            name = "ellipsisFontSize"
    )
    public void setEllipsizeFontSize(int size) {
        this.textView.setEllipsizeFontSize(size);
    }

    @ReactProp(
            name = "hashTagRegex"
    )
    public void setHashTagRegex(String regex) {
        this.textView.setHashTagRegex(regex);
    }

    @ReactProp(
            name = "hashTagLength"
    )
    public void setHashTagLength(int length) {
        this.textView.setHashTagLength(length);
    }

    @ReactProp(
            name = "userNameRegex"
    )
    public void setUserNameRegex(String regex) {
        this.textView.setUserNameRegex(regex);
    }

    @ReactProp(
            name = "userNameLength"
    )
    public void setUserNameLength(int length) {
        this.textView.setUserNameLength(length);
    }

    @Override
    public final void setNumberOfLines(int numberOfLines) {
        super.setNumberOfLines(numberOfLines);
        // Zero means no limit: it becomes 2147483647, the largest int, so maxLines does not cap
        // the text; only exactly 1 switches to single-line mode.
        if(numberOfLines == 0) {
            numberOfLines = 2147483647;
        }

        boolean singleLine = numberOfLines == 1;
        this.textView.setSingleLine(singleLine);
        this.textView.setMaxLines(numberOfLines);
    }

    @Override
    public final void setThemedContext(ThemedReactContext themedContext) {
        super.setThemedContext(themedContext);
        // Passing true leaves the view's eventDispatcher null, so this measuring view adds no
        // click span to the label and dispatches no events.
        this.textView = new ExpandTextView(themedContext, true);
        // End ellipsizing makes the layout report an ellipsis count on the last visible line,
        // which updateExpandText reads to detect overflow.
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-2, -2);
        this.textView.setLayoutParams(lp);
    }
}
