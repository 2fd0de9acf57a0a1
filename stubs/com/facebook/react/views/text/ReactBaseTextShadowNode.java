// Stand-in for React Native's com.facebook.react.views.text.ReactBaseTextShadowNode: the text style
// props of a Text node (colour, size, family, weight, style, alignment, lines, break strategy,
// letter spacing, text transform, paddings, direction) and spannedFromShadowNode, which joins the
// strings of a Text's nested nodes into one Spannable carrying each node's style as spans. The
// stand-in has no Yoga node: the measure function is kept here and called through measure(), the
// paddings and direction are the node's own props.
package com.facebook.react.views.text;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactBaseTextShadowNode extends LayoutShadowNode {
    public static final int UNSET = -1;
    public static final int DEFAULT_TEXT_SHADOW_COLOR = 0x55000000;

    /** The edges that the padding props of ReactPropGroup below set, in their order. */
    private static final int[] PADDING_SPACING_TYPES = {
        Spacing.ALL, Spacing.VERTICAL, Spacing.HORIZONTAL, Spacing.START, Spacing.END,
        Spacing.TOP, Spacing.BOTTOM, Spacing.LEFT, Spacing.RIGHT,
    };

    protected boolean mContainsImages = false;
    protected boolean mIsColorSet = false;
    protected int mColor;
    protected boolean mIsBackgroundColorSet = false;
    protected int mBackgroundColor;
    protected int mNumberOfLines = UNSET;
    protected float mFontSize = UNSET;
    protected float mLetterSpacing = Float.NaN;
    protected float mLineHeight = Float.NaN;
    protected int mTextAlign = Gravity.NO_GRAVITY;
    protected int mTextBreakStrategy =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : Layout.BREAK_STRATEGY_HIGH_QUALITY;
    protected int mJustificationMode =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 0 : Layout.JUSTIFICATION_MODE_NONE;
    protected TextTransform mTextTransform = TextTransform.UNSET;
    protected int mFontStyle = UNSET;
    protected int mFontWeight = UNSET;
    protected String mFontFamily = null;
    protected String mFontFeatureSettings = null;
    protected boolean mIncludeFontPadding = true;

    private final Spacing mPadding = new Spacing(0f);
    private YogaDirection mLayoutDirection = YogaDirection.INHERIT;
    private YogaMeasureFunction mMeasureFunction;

    /**
     * Joins the text of this node's children (raw strings and nested Text nodes, each with its own
     * style) after text, and sets the style of textShadowNode over all of it. Nested nodes also get
     * a ReactTagSpan of their tag, so touches find them.
     */
    protected Spannable spannedFromShadowNode(ReactBaseTextShadowNode textShadowNode, String text,
            boolean supportsInlineViews, NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<SetSpanOperation> ops = new ArrayList<>();
        if (text != null) {
            sb.append(TextTransform.apply(text, textShadowNode.mTextTransform));
        }
        buildSpannedFromShadowNode(textShadowNode, sb, ops, textShadowNode.mTextTransform);
        textShadowNode.mContainsImages = false;
        // The outermost node's style goes first, so nested spans set after it win.
        addStyleSpans(textShadowNode, 0, sb.length(), ops, true);
        for (SetSpanOperation op : ops) {
            sb.setSpan(op.what, op.start, op.end, op.flags);
        }
        return sb;
    }

    private static void buildSpannedFromShadowNode(ReactBaseTextShadowNode node, SpannableStringBuilder sb,
            List<SetSpanOperation> ops, TextTransform inherited) {
        TextTransform transform = node.mTextTransform != TextTransform.UNSET ? node.mTextTransform : inherited;
        for (int i = 0, length = node.getChildCount(); i < length; i++) {
            ReactShadowNodeImpl child = node.getChildAt(i);
            if (child instanceof ReactRawTextShadowNode) {
                String childText = ((ReactRawTextShadowNode) child).getText();
                if (childText != null) {
                    sb.append(TextTransform.apply(childText, transform));
                }
            } else if (child instanceof ReactBaseTextShadowNode) {
                ReactBaseTextShadowNode textChild = (ReactBaseTextShadowNode) child;
                int start = sb.length();
                buildSpannedFromShadowNode(textChild, sb, ops, transform);
                int end = sb.length();
                addStyleSpans(textChild, start, end, ops, false);
                if (end > start) {
                    ops.add(new SetSpanOperation(start, end, new ReactTagSpan(textChild.getReactTag())));
                }
            } else {
                throw new JSApplicationIllegalArgumentException(
                        "Unexpected view type nested under text node: " + child.getClass());
            }
            child.markUpdateSeen();
        }
    }

    private static void addStyleSpans(ReactBaseTextShadowNode node, int start, int end,
            List<SetSpanOperation> ops, boolean outermost) {
        if (end <= start) {
            return;
        }
        List<SetSpanOperation> own = new ArrayList<>();
        if (node.mIsColorSet) {
            own.add(new SetSpanOperation(start, end, new ReactForegroundColorSpan(node.mColor)));
        }
        if (node.mIsBackgroundColorSet) {
            own.add(new SetSpanOperation(start, end,
                    new android.text.style.BackgroundColorSpan(node.mBackgroundColor)));
        }
        if (!Float.isNaN(node.mLetterSpacing)) {
            own.add(new SetSpanOperation(start, end, new CustomLetterSpacingSpan(node.mLetterSpacing)));
        }
        if (!Float.isNaN(node.mLineHeight) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            own.add(new SetSpanOperation(start, end,
                    new android.text.style.LineHeightSpan.Standard((int) Math.ceil(node.mLineHeight))));
        }
        if (node.mFontSize != UNSET) {
            own.add(new SetSpanOperation(start, end, new ReactAbsoluteSizeSpan((int) node.mFontSize)));
        }
        if (node.mFontStyle != UNSET || node.mFontWeight != UNSET || node.mFontFamily != null
                || node.mFontFeatureSettings != null) {
            own.add(new SetSpanOperation(start, end, new CustomStyleSpan(node.mFontStyle, node.mFontWeight,
                    node.mFontFeatureSettings, node.mFontFamily,
                    node.getThemedContext() == null ? null : node.getThemedContext().getAssets())));
        }
        if (outermost) {
            ops.addAll(0, own);
        } else {
            ops.addAll(own);
        }
    }

    private static final class SetSpanOperation {
        final int start;
        final int end;
        final Object what;
        final int flags;

        SetSpanOperation(int start, int end, Object what) {
            this.start = start;
            this.end = end;
            this.what = what;
            this.flags = start == 0 ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
        }
    }

    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        mMeasureFunction = measureFunction;
    }

    /** Measures the node with its measure function (packed by YogaMeasureOutput.make). */
    public long measure(float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
        if (mMeasureFunction == null) {
            throw new IllegalStateException("No measure function set on node " + getReactTag());
        }
        return mMeasureFunction.measure(null, width, widthMode, height, heightMode);
    }

    /** The padding of an edge (a Spacing constant) in pixels. */
    public float getPadding(int spacingType) {
        return mPadding.get(spacingType);
    }

    @ReactPropGroup(names = {"padding", "paddingVertical", "paddingHorizontal", "paddingStart", "paddingEnd",
        "paddingTop", "paddingBottom", "paddingLeft", "paddingRight"}, defaultFloat = Float.NaN)
    public void setPaddings(int index, float padding) {
        float value = Float.isNaN(padding) ? Float.NaN : PixelUtil.toPixelFromDIP(padding);
        if (mPadding.set(PADDING_SPACING_TYPES[index], value)) {
            markUpdated();
        }
    }

    /** The node's direction; one that inherits takes its parent's, and LTR at the root. */
    public YogaDirection getLayoutDirection() {
        if (mLayoutDirection != YogaDirection.INHERIT) {
            return mLayoutDirection;
        }
        ReactShadowNodeImpl parent = getParent();
        if (parent instanceof ReactBaseTextShadowNode) {
            return ((ReactBaseTextShadowNode) parent).getLayoutDirection();
        }
        return YogaDirection.LTR;
    }

    @ReactProp(name = "direction")
    public void setLayoutDirection(String direction) {
        if ("rtl".equals(direction)) {
            mLayoutDirection = YogaDirection.RTL;
        } else if ("ltr".equals(direction)) {
            mLayoutDirection = YogaDirection.LTR;
        } else {
            mLayoutDirection = YogaDirection.INHERIT;
        }
        markUpdated();
    }

    @ReactProp(name = "numberOfLines", defaultInt = UNSET)
    public void setNumberOfLines(int numberOfLines) {
        mNumberOfLines = numberOfLines == 0 ? UNSET : numberOfLines;
        markUpdated();
    }

    @ReactProp(name = "textAlign")
    public void setTextAlign(String textAlign) {
        if ("justify".equals(textAlign)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mJustificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD;
            }
            mTextAlign = Gravity.LEFT;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mJustificationMode = Layout.JUSTIFICATION_MODE_NONE;
            }
            if (textAlign == null || "auto".equals(textAlign)) {
                mTextAlign = Gravity.NO_GRAVITY;
            } else if ("left".equals(textAlign)) {
                mTextAlign = Gravity.LEFT;
            } else if ("right".equals(textAlign)) {
                mTextAlign = Gravity.RIGHT;
            } else if ("center".equals(textAlign)) {
                mTextAlign = Gravity.CENTER_HORIZONTAL;
            } else {
                throw new JSApplicationIllegalArgumentException("Invalid textAlign: " + textAlign);
            }
        }
        markUpdated();
    }

    @ReactProp(name = "fontSize", defaultFloat = Float.NaN)
    public void setFontSize(float fontSize) {
        mFontSize = Float.isNaN(fontSize) ? UNSET : (float) Math.ceil(PixelUtil.toPixelFromSP(fontSize));
        markUpdated();
    }

    @ReactProp(name = "color", customType = "Color")
    public void setColor(Integer color) {
        mIsColorSet = color != null;
        if (mIsColorSet) {
            mColor = color;
        }
        markUpdated();
    }

    @ReactProp(name = "backgroundColor", customType = "Color")
    public void setBackgroundColor(Integer color) {
        mIsBackgroundColorSet = color != null;
        if (mIsBackgroundColorSet) {
            mBackgroundColor = color;
        }
        markUpdated();
    }

    @ReactProp(name = "fontFamily")
    public void setFontFamily(String fontFamily) {
        mFontFamily = fontFamily;
        markUpdated();
    }

    @ReactProp(name = "fontWeight")
    public void setFontWeight(String fontWeightString) {
        int fontWeightNumeric = UNSET;
        if (fontWeightString != null && fontWeightString.length() == 3 && fontWeightString.endsWith("00")
                && Character.isDigit(fontWeightString.charAt(0))) {
            fontWeightNumeric = 100 * (fontWeightString.charAt(0) - '0');
        }
        int fontWeight = UNSET;
        if (fontWeightNumeric >= 500 || "bold".equals(fontWeightString)) {
            fontWeight = Typeface.BOLD;
        } else if ("normal".equals(fontWeightString) || (fontWeightNumeric != UNSET && fontWeightNumeric < 500)) {
            fontWeight = Typeface.NORMAL;
        }
        if (fontWeight != mFontWeight) {
            mFontWeight = fontWeight;
            markUpdated();
        }
    }

    @ReactProp(name = "fontStyle")
    public void setFontStyle(String fontStyleString) {
        int fontStyle = UNSET;
        if ("italic".equals(fontStyleString)) {
            fontStyle = Typeface.ITALIC;
        } else if ("normal".equals(fontStyleString)) {
            fontStyle = Typeface.NORMAL;
        }
        if (fontStyle != mFontStyle) {
            mFontStyle = fontStyle;
            markUpdated();
        }
    }

    @ReactProp(name = "letterSpacing", defaultFloat = Float.NaN)
    public void setLetterSpacing(float letterSpacing) {
        mLetterSpacing = Float.isNaN(letterSpacing) ? Float.NaN : PixelUtil.toPixelFromSP(letterSpacing);
        markUpdated();
    }

    /** The line height in sp; NaN leaves the font's own. */
    @ReactProp(name = "lineHeight", defaultFloat = Float.NaN)
    public void setLineHeight(float lineHeight) {
        mLineHeight = Float.isNaN(lineHeight) ? Float.NaN : PixelUtil.toPixelFromSP(lineHeight);
        markUpdated();
    }

    @ReactProp(name = "includeFontPadding", defaultBoolean = true)
    public void setIncludeFontPadding(boolean includepad) {
        mIncludeFontPadding = includepad;
    }

    @ReactProp(name = "textTransform")
    public void setTextTransform(String textTransform) {
        if (textTransform == null) {
            mTextTransform = TextTransform.UNSET;
        } else if ("none".equals(textTransform)) {
            mTextTransform = TextTransform.NONE;
        } else if ("uppercase".equals(textTransform)) {
            mTextTransform = TextTransform.UPPERCASE;
        } else if ("lowercase".equals(textTransform)) {
            mTextTransform = TextTransform.LOWERCASE;
        } else if ("capitalize".equals(textTransform)) {
            mTextTransform = TextTransform.CAPITALIZE;
        } else {
            throw new JSApplicationIllegalArgumentException("Invalid textTransform: " + textTransform);
        }
        markUpdated();
    }

    @ReactProp(name = "textBreakStrategy")
    public void setTextBreakStrategy(String textBreakStrategy) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (textBreakStrategy == null || "highQuality".equals(textBreakStrategy)) {
            mTextBreakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
        } else if ("simple".equals(textBreakStrategy)) {
            mTextBreakStrategy = Layout.BREAK_STRATEGY_SIMPLE;
        } else if ("balanced".equals(textBreakStrategy)) {
            mTextBreakStrategy = Layout.BREAK_STRATEGY_BALANCED;
        } else {
            throw new JSApplicationIllegalArgumentException("Invalid textBreakStrategy: " + textBreakStrategy);
        }
        markUpdated();
    }
}
