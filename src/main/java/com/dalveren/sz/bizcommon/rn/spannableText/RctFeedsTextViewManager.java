/*
 * A React Native view manager for "RCTFeedsText" that renders one text made of several styled
 * segments. The JS "value" prop is consumed only by FeedsTextShadowNode.setTextSegment, which
 * builds the spannable and its map through SpannableTextUtils and applies text-wide styles from
 * the same config. Before layout, the node writes that spannable into the superclass's measuring
 * field, so the measured size matches what is drawn. onCollectExtraUpdates then sends the same
 * pair to the native view inside a FeedsTextUpdate, whose getText returns it. The view-side
 * "value" setter is intentionally empty, and "ellipsisText" goes straight to FeedsTextView.
 */
package com.dalveren.sz.bizcommon.rn.spannableText;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.yoga.YogaDirection;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.rn.expandText.RTCEllipsisTextViewManager;
import com.dalveren.sz.bizcommon.utils.ABTestUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RctFeedsTextViewManager extends RTCEllipsisTextViewManager {

    @VisibleForTesting
    public static final String REACT_CLASS = "RCTFeedsText";

    private static final String TAG = "RCTFTextViewManager";

    @Override
    public ReactTextShadowNode createShadowNodeInstance() {
        // The custom shadow node is where "value" is parsed and the text measured.
        return new FeedsTextShadowNode();
    }

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @NonNull
    public FeedsTextView createViewInstance(ThemedReactContext context) {
        return new FeedsTextView(context);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // requireNonNull throws if the superclass returns null; otherwise its events are copied
        // into a new map so they are kept alongside the added one.
        Map<String, Object> superConstants = Objects.requireNonNull(super.getExportedCustomDirectEventTypeConstants());
        Map<String, Object> constants = new HashMap<>(superConstants);
        // Maps the native "PressEvent" event name to the JS prop onPress.
        constants.put("PressEvent", MapBuilder.of("registrationName", "onPress"));
        return constants;
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /**
     * 导出给 JS 的常量
     */
    @Override
    public Map<String, Object> getExportedViewConstants() {
        // The map holds only VERSION and does not include the superclass's view constants.
        Map<String, Object> constants = new HashMap<>(1);
        constants.put("VERSION", "1.0");
        return constants;
    }

    @ReactProp(name = "ellipsisText")
    public void setEllipsizeText(FeedsTextView textView, ReadableMap config) {
        try {
            // Exceptions from a malformed config are logged, and the prop update is dropped
            // instead of propagating.
            textView.setEllipsisText(config);
        } catch (Exception e) {
            BizLogger.logException(e, "RctFeedsTextView#ellipsisText");
        }
    }

    /**
     * value 由 shadow node 处理
     */
    @ReactProp(name = "value")
    public void setTextSegment(FeedsTextView textView, ReadableMap config) {
        // do nothing
    }

    /**
     * 自定义原生视图: view updates
     */
    public static final class FeedsTextUpdate extends ReactTextUpdate {

        /**
         * Holds the pair built by the shadow node; while it is set, getText returns its spannable
         * instead of the text passed to the constructor.
         */
        public Pair<SpannableStringBuilder, Map<Integer, Boolean>> spannableInfo;

        public FeedsTextUpdate(
                SpannableStringBuilder text,
                boolean containsImages,
                float paddingLeft,
                float paddingTop,
                float paddingRight,
                float paddingBottom,
                int textAlign,
                int textBreakStrategy,
                int justificationMode) {
            // The event counter argument is fixed at -1, and the start/end paddings from the
            // caller arrive here as left/right.
            super(
                    text,
                    -1,
                    containsImages,
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom,
                    textAlign,
                    textBreakStrategy,
                    justificationMode
            );
        }

        /**
         * 提供新文本值
         */
        @Override
        public Spannable getText() {
            // Falls back to the constructor text when no pair was attached.
            return spannableInfo != null ? spannableInfo.first : super.getText();
        }
    }

    /**
     * 自定义原生视图: shadow node，支持混合样式
     */
    public static final class FeedsTextShadowNode extends ReactTextShadowNode {

        /**
         * Built in setTextSegment; it is null when the config or its segment list is missing, and
         * both layout and update collection read it.
         */
        public Pair<SpannableStringBuilder, Map<Integer, Boolean>> spannableInfo;

        /**
         * 通过反射把自定义文本设置为测量用的文本
         */
        @Override
        public void onBeforeLayout(NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
            // super runs first so its own prepared text is then overwritten here; setting the
            // field before super would let super replace it.
            super.onBeforeLayout(nativeViewHierarchyOptimizer);
            try {
                // The field is private in ReactTextShadowNode, so it is reached by name via
                // reflection; a missing field or a null spannableInfo is logged and leaves the
                // superclass text in place.
                Field mPreparedSpannableText = ReactTextShadowNode.class.getDeclaredField("mPreparedSpannableText");
                mPreparedSpannableText.setAccessible(true);
                mPreparedSpannableText.set(this, spannableInfo.first);
            } catch (IllegalAccessException e) {
                BizLogger.logException(e, "onBeforeLayout#IllegalAccessException");
            } catch (NoSuchFieldException e) {
                BizLogger.logException(e, "onBeforeLayout#NoSuchFieldException");
            } catch (Exception others) {
                BizLogger.logException(others, "onBeforeLayout#others");
            }
        }

        /**
         * 提供自定义文本值
         */
        @Override
        public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
            // When a pair exists, it is shipped to the view in place of the superclass's own text
            // update.
            if (spannableInfo != null) {
                FeedsTextUpdate feedsTextUpdate = new FeedsTextUpdate(
                        new SpannableStringBuilder(""),
                        mContainsImages,
                        getPadding(Spacing.START),
                        getPadding(Spacing.TOP),
                        getPadding(Spacing.END),
                        getPadding(Spacing.BOTTOM),
                        getTextAlign(),
                        mTextBreakStrategy,
                        mJustificationMode
                );
                feedsTextUpdate.spannableInfo = spannableInfo;
                // The update is keyed by this node's React tag so it reaches the matching view.
                uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), feedsTextUpdate);
            } else {
                Exception e = new IllegalStateException("数据异常");
                BizLogger.logException(e, "textInfo is null");
                // Without a pair, the failure is logged and the superclass's normal update is sent
                // instead.
                super.onCollectExtraUpdates(uiViewOperationQueue);
            }
        }

        /**
         * Support RTL
         */
        @SuppressLint("RtlHardcoded")
        public int getTextAlign() {
            int textAlign = this.mTextAlign;
            // In right-to-left layout, LEFT and RIGHT are swapped; for example, mTextAlign
            // Gravity.LEFT becomes Gravity.RIGHT, while any other value is returned unchanged.
            if (getLayoutDirection() == YogaDirection.RTL) {
                if (textAlign == Gravity.RIGHT) {
                    textAlign = Gravity.LEFT;
                } else if (textAlign == Gravity.LEFT) {
                    textAlign = Gravity.RIGHT;
                }
            }
            return textAlign;
        }

        /**
         * 自定义原生视图: shadow node
         */
        @ReactProp(name = "value")
        public void setTextSegment(ReadableMap config) {
            // Both branches apply the same settings in the same order; this one reads each getter
            // once into a local before testing and using it.
            if (ABTestUtil.isPerformanceOptimization()) {
                BizLogger.logWithTag(TAG, "setTextSegment:" + config);
                // 混合样式
                spannableInfo = SpannableTextUtils.buildSpannableText(getThemedContext(), config);
                // 可全局设置的样式字段
                TextSpanItem textSpanItem = new TextSpanParams(config);
                int fontSize = textSpanItem.getFontSize();
                // Zero or negative sizes leave the node's current font size, line height and
                // letter spacing unchanged.
                if (fontSize > 0) {
                    setFontSize(fontSize);
                }
                int lineHeight = textSpanItem.getLineHeight();
                if (lineHeight > 0) {
                    setLineHeight(lineHeight);
                }
                String color = textSpanItem.getColor();
                if (!TextUtils.isEmpty(color)) {
                    try {
                        // Short colors are expanded before parsing, for example "#f0a" becomes
                        // "#ff00aa"; an unparsable value is logged and the color left as it was.
                        setColor(Color.parseColor(SpannableTextUtils.expandShortHexColor(color)));
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setColor:" + color);
                    }
                }
                String textAlign = textSpanItem.getString("textAlign", true);
                if (!TextUtils.isEmpty(textAlign)) {
                    try {
                        // Each string style is set inside its own try, so one invalid value is
                        // logged without stopping the remaining styles.
                        setTextAlign(textAlign);
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setTextAlign:" + textAlign);
                    }
                }
                String textTransform = textSpanItem.getTextTransform();
                if (!TextUtils.isEmpty(textTransform)) {
                    try {
                        setTextTransform(textTransform);
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setTextTransform:" + textTransform);
                    }
                }
                String fontStyle = textSpanItem.getString("fontStyle", true);
                if (!TextUtils.isEmpty(fontStyle)) {
                    try {
                        setFontStyle(fontStyle);
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setFontStyle:" + fontStyle);
                    }
                }
                String fontFamily = textSpanItem.getFontFamily();
                if (!TextUtils.isEmpty(fontFamily)) {
                    try {
                        setFontFamily(fontFamily);
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setFontFamily:" + fontFamily);
                    }
                }
                String fontWeight = textSpanItem.getString("fontWeight", true);
                if (!TextUtils.isEmpty(fontWeight)) {
                    try {
                        setFontWeight(fontWeight);
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setFontWeight:" + fontWeight);
                    }
                }
                int letterSpacing = textSpanItem.getLetterSpacing();
                if (letterSpacing > 0) {
                    setLetterSpacing(letterSpacing);
                }
                // Marks the node dirty so layout, and with it onBeforeLayout and
                // onCollectExtraUpdates, runs again for the new value.
                markUpdated();
            } else {
                BizLogger.logWithTag(TAG, "setTextSegment:" + config);
                // 混合样式
                spannableInfo = SpannableTextUtils.buildSpannableText(getThemedContext(), config);
                // 可全局设置的样式字段
                TextSpanItem textSpanItem = new TextSpanParams(config);
                // Same steps as the branch above, calling each getter again wherever the value is
                // needed.
                if (textSpanItem.getFontSize() > 0) {
                    setFontSize(textSpanItem.getFontSize());
                }
                if (textSpanItem.getLineHeight() > 0) {
                    setLineHeight(textSpanItem.getLineHeight());
                }
                if (!TextUtils.isEmpty(textSpanItem.getColor())) {
                    try {
                        setColor(Color.parseColor(SpannableTextUtils.expandShortHexColor(textSpanItem.getColor())));
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setColor:" + textSpanItem.getColor());
                    }
                }
                if (!TextUtils.isEmpty(textSpanItem.getString("textAlign", true))) {
                    try {
                        setTextAlign(textSpanItem.getString("textAlign", true));
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setTextAlign:" + textSpanItem.getString("textAlign", true));
                    }
                }
                if (!TextUtils.isEmpty(textSpanItem.getTextTransform())) {
                    try {
                        setTextTransform(textSpanItem.getTextTransform());
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setTextTransform:" + textSpanItem.getTextTransform());
                    }
                }
                if (!TextUtils.isEmpty(textSpanItem.getString("fontStyle", true))) {
                    try {
                        setFontStyle(textSpanItem.getString("fontStyle", true));
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setFontStyle:" + textSpanItem.getString("fontStyle", true));
                    }
                }
                if (!TextUtils.isEmpty(textSpanItem.getFontFamily())) {
                    try {
                        setFontFamily(textSpanItem.getFontFamily());
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setFontFamily:" + textSpanItem.getFontFamily());
                    }
                }
                if (!TextUtils.isEmpty(textSpanItem.getString("fontWeight", true))) {
                    try {
                        setFontWeight(textSpanItem.getString("fontWeight", true));
                    } catch (Exception e) {
                        BizLogger.logException(e, "setTextSegment#setFontWeight:" + textSpanItem.getString("fontWeight", true));
                    }
                }
                if (textSpanItem.getLetterSpacing() > 0) {
                    setLetterSpacing(textSpanItem.getLetterSpacing());
                }
                // Required here too; without it the new text would not be laid out or sent to the
                // view.
                markUpdated();
            }
        }
    }
}
