/*
 * Converts template style strings and integer codes into Yoga node properties and bridges Yoga
 * measurement to Android views. The length setters share one pattern: an empty value resets the
 * property, a trailing % goes through getPercent, "auto" is handled per property, values starting
 * with $ or @ leave the node unchanged, and the rest go through getNumber, which also converts rp
 * units. The enum setters map a nullable int through the matching Yoga fromInt, fall back to a
 * fixed default for null and keep the previous value when the conversion throws. yogaMeasure turns
 * a Yoga size and mode into MeasureSpecs and measures the view's native Android view.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import android.os.Trace;
import android.text.TextUtils;
import android.view.View;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaBaselineFunction;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;
import com.libra.ScreenMetrics;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

public class YogaSetter {
    /**
     * Case-sensitive: only the exact lowercase "auto" matches. "AUTO" falls through to number
     * parsing, which fails, so the length setters leave the property unchanged.
     */
    public static boolean isAuto(String val) {
        return "auto".equals(val);
    }

    public static final YogaMeasureFunction VIEW_MEASURE_FUNCTION = new ViewMeasureFunction();

    /**
     * One instance is shared by every node; BaseLineFunction has no fields, and its per-node cache
     * lives on each DREYogaNode.
     */
    public static final YogaBaselineFunction BASE_LINE_FUNCTION = new BaseLineFunction();

    /**
     * Maps Yoga's measure mode onto Android's MeasureSpec mode. UNDEFINED, or any other value,
     * becomes UNSPECIFIED.
     */
    public static int viewMeasureSpecFromYogaMeasureMode(YogaMeasureMode mode) {
        if (mode == YogaMeasureMode.AT_MOST) {
            return View.MeasureSpec.AT_MOST;
        }
        if (mode == YogaMeasureMode.EXACTLY) {
            return View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.UNSPECIFIED;
    }

    public static void yogaMeasure(DREViewBase measureView, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
        // The float size is truncated, not rounded: 120.7 becomes 120. In Java a NaN size casts to
        // 0.
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(
                (int) width,
                viewMeasureSpecFromYogaMeasureMode(widthMode)
        );
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(
                (int) height,
                viewMeasureSpecFromYogaMeasureMode(heightMode)
        );
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("comMeasure");
        }
        // The native view is created on demand. If getNativeView still returns null, nothing is
        // measured and the method returns without error.
        measureView.createNativeViewIfNeeded();
        View nativeView = measureView.getNativeView();
        if (nativeView != null) {
            // forceLayout makes measure() run onMeasure again even when the specs equal those of
            // the previous call, because Android otherwise reuses the cached measurement.
            nativeView.forceLayout();
            nativeView.measure(measureSpecWidth, measureSpecHeight);
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Parses a length to pixels. Empty or unparseable text returns null, and a plain number is
     * returned as parsed. Values starting with $ or @, or ending in %, return -1 so that callers
     * can tell them apart from absent values.
     */
    public static Float getNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (value.startsWith("$") || value.startsWith("@") || value.endsWith("%")) {
            return -1.0F;
        }
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.toString();
        }
        try {
            // rp 单位按 750 设计宽度换算为像素
            if (value.endsWith("rp")) {
                Float realValue = Float.parseFloat(value.substring(0, value.length() - 2));
                if (realValue != null) {
                    // Rounds half up for positive values. On a 1080 px wide screen, "100rp" gives
                    // 100 * 1080 / 750 = 144, plus 0.5 is 144.5, which truncates to 144. "1rp"
                    // gives 1.44 + 0.5 = 1.94, which truncates to 1.
                    return (float) (int) ((double) realValue * ScreenMetrics.screenWidth / 750 + 0.5);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Accepts only a number followed by % in the range 0 to 100 inclusive. "50%" returns 50, while
     * "150%", "-5%", "abc%" and any value without % return null.
     */
    public static Float getPercent(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            if (value.endsWith("%")) {
                float percent = Float.parseFloat(value.substring(0, value.length() - 1));
                if (0 <= percent && percent <= 100) {
                    return percent;
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Returns 0 for null, "auto" or unparseable text, and truncates the rest: "12.9" gives 12.
     * Values starting with $ or @, or ending in %, get getNumber's -1 and so return -1, not 0.
     */
    public static int parseInt(String value) {
        if (value == null || isAuto(value)) {
            return 0;
        }
        Float v = getNumber(value);
        if (v == null) {
            return 0;
        }
        return v.intValue();
    }
    /**
     * Null resets to FLEX_START. If YogaAlign.fromInt rejects a code, the exception is swallowed
     * and the previous alignment stays. The other integer setters below follow this same pattern,
     * each with its own default.
     */
    public static void setAlignContent(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setAlignContent(YogaAlign.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setAlignContent(YogaAlign.FLEX_START);
        }
    }

    public static void setAlignItems(YogaNode dreYogaNode, Integer align) {
        if (align != null) {
            try {
                dreYogaNode.setAlignItems(YogaAlign.fromInt(align));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            dreYogaNode.setAlignItems(YogaAlign.STRETCH);
        }
    }

    public static void setAlignSelf(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setAlignSelf(YogaAlign.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setAlignSelf(YogaAlign.AUTO);
        }
    }

    public static void setAspectRatio(YogaNode yogaNode, Float aspectRatio) {
        if (aspectRatio != null) {
            yogaNode.setAspectRatio(aspectRatio);
        } else {
            // NaN is Yoga's undefined value, so null removes any aspect ratio.
            yogaNode.setAspectRatio(Float.NaN);
        }
    }

    /**
     * Percent, $ and @ values are never applied as borders: getNumber returns -1 for them, the
     * guard below rejects it, and the previous border stays. Unparseable text also leaves the
     * border unchanged; only empty or "auto" resets it to NaN.
     */
    public static void setBorder(YogaNode yogaNode, String border, YogaEdge yogaEdge) {
        if (TextUtils.isEmpty(border) || isAuto(border)) {
            yogaNode.setBorder(yogaEdge, Float.NaN);
        } else {
            Float value = getNumber(border);
            if (value != null && !border.startsWith("$") && !border.startsWith("@") && !border.endsWith("%")) {
                yogaNode.setBorder(yogaEdge, value);
            }
        }
    }

    public static void setDirection(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setDirection(YogaDirection.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setDirection(YogaDirection.INHERIT);
        }
    }

    public static void setDisplay(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setDisplay(YogaDisplay.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setDisplay(YogaDisplay.FLEX);
        }
    }

    /**
     * An out-of-range percent such as "120%" makes getPercent return null, and the early return
     * then keeps the previous flex basis instead of resetting it. $ or @ values and unparseable
     * text also keep it.
     */
    public static void setFlexBasis(YogaNode yogaNode, String value) {
        if (TextUtils.isEmpty(value)) {
            yogaNode.setFlexBasisAuto();
            return;
        }
        if (value.endsWith("%")) {
            Float percent = getPercent(value);
            if (percent != null) {
                yogaNode.setFlexBasisPercent(percent);
            }
            return;
        }
        if (isAuto(value)) {
            yogaNode.setFlexBasisAuto();
        } else if (value.startsWith("$") || value.startsWith("@")) {
        } else {
            Float flexBasis = getNumber(value);
            if (flexBasis == null) {
                return;
            }
            yogaNode.setFlexBasis(flexBasis);
        }
    }

    public static void setFlexDirection(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setFlexDirection(YogaFlexDirection.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setFlexDirection(YogaFlexDirection.COLUMN);
        }
    }

    public static void setFlexGrow(YogaNode yogaNode, Float flexGrow) {
        if (flexGrow != null) {
            yogaNode.setFlexGrow(flexGrow);
        } else {
            // A missing grow factor resets to 0, so the node takes no extra free space.
            yogaNode.setFlexGrow(0);
        }
    }

    public static void setFlexShrink(YogaNode yogaNode, Float flexShrink) {
        if (flexShrink != null) {
            yogaNode.setFlexShrink(flexShrink);
        } else {
            // A missing shrink factor resets to 0, so the node is not shrunk when its siblings
            // overflow the container.
            yogaNode.setFlexShrink(0);
        }
    }

    public static void setFlexWrap(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setWrap(YogaWrap.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setWrap(YogaWrap.NO_WRAP);
        }
    }

    /**
     * Empty and "auto" both give auto height, and "30%" sets 30 percent of the parent. "48" or
     * "100rp" set a pixel height. $ or @ values, rejected percents and unparseable text leave the
     * height unchanged.
     */
    public static void setHeight(YogaNode yogaNode, String height) {
        if (TextUtils.isEmpty(height)) {
            yogaNode.setHeightAuto();
            return;
        }
        if (height.endsWith("%")) {
            Float percent = getPercent(height);
            if (percent != null) {
                yogaNode.setHeightPercent(percent);
            }
            return;
        }
        if (isAuto(height)) {
            yogaNode.setHeightAuto();
        } else if (height.startsWith("$") || height.startsWith("@")) {
        } else {
            Float h = getNumber(height);
            if (h == null) {
                return;
            }
            yogaNode.setHeight(h);
        }
    }

    public static void setJustifyContent(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setJustifyContent(YogaJustify.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setJustifyContent(YogaJustify.FLEX_START);
        }
    }

    /**
     * Unlike border and padding, "auto" maps to Yoga's auto margin here; only an empty value
     * resets the edge to NaN.
     */
    public static void setMargin(YogaNode yogaNode, String margin, YogaEdge yogaEdge) {
        if (TextUtils.isEmpty(margin)) {
            yogaNode.setMargin(yogaEdge, Float.NaN);
            return;
        }
        if (margin.endsWith("%")) {
            Float percent = getPercent(margin);
            if (percent != null) {
                yogaNode.setMarginPercent(yogaEdge, percent);
            }
            return;
        }
        if (isAuto(margin)) {
            yogaNode.setMarginAuto(yogaEdge);
        } else if (margin.startsWith("$") || margin.startsWith("@")) {
        } else {
            Float m = getNumber(margin);
            if (m == null) {
                return;
            }
            yogaNode.setMargin(yogaEdge, m);
        }
    }

    /**
     * In this setter and the max and min setters below, both empty and "auto" clear the limit with
     * NaN. A valid percent or number sets the limit, and any other value leaves it unchanged.
     */
    public static void setMaxHeight(YogaNode yogaNode, String maxHeight) {
        if (TextUtils.isEmpty(maxHeight)) {
            yogaNode.setMaxHeight(Float.NaN);
            return;
        }
        if (maxHeight.endsWith("%")) {
            Float percent = getPercent(maxHeight);
            if (percent != null) {
                yogaNode.setMaxHeightPercent(percent);
            }
            return;
        }
        if (isAuto(maxHeight)) {
            yogaNode.setMaxHeight(Float.NaN);
            return;
        } else if (maxHeight.startsWith("$") || maxHeight.startsWith("@")) {
        } else {
            Float h = getNumber(maxHeight);
            if (h == null) {
                return;
            }
            yogaNode.setMaxHeight(h);
        }
    }

    public static void setMaxWidth(YogaNode yogaNode, String maxWidth) {
        if (TextUtils.isEmpty(maxWidth)) {
            yogaNode.setMaxWidth(Float.NaN);
            return;
        }
        if (maxWidth.endsWith("%")) {
            Float percent = getPercent(maxWidth);
            if (percent != null) {
                yogaNode.setMaxWidthPercent(percent);
            }
            return;
        }
        if (isAuto(maxWidth)) {
            yogaNode.setMaxWidth(Float.NaN);
        } else if (maxWidth.startsWith("$") || maxWidth.startsWith("@")) {
        } else {
            Float h = getNumber(maxWidth);
            if (h == null) {
                return;
            }
            yogaNode.setMaxWidth(h);
        }
    }

    public static void setMinHeight(YogaNode yogaNode, String minHeight) {
        if (TextUtils.isEmpty(minHeight)) {
            yogaNode.setMinHeight(Float.NaN);
            return;
        }
        if (minHeight.endsWith("%")) {
            Float percent = getPercent(minHeight);
            if (percent != null) {
                yogaNode.setMinHeightPercent(percent);
            }
            return;
        }
        if (isAuto(minHeight)) {
            yogaNode.setMinHeight(Float.NaN);
        } else if (minHeight.startsWith("$") || minHeight.startsWith("@")) {
        } else {
            Float h = getNumber(minHeight);
            if (h == null) {
                return;
            }
            yogaNode.setMinHeight(h);
        }
    }

    public static void setMinWidth(YogaNode yogaNode, String minWidth) {
        if (TextUtils.isEmpty(minWidth)) {
            yogaNode.setMinWidth(Float.NaN);
            return;
        }
        if (minWidth.endsWith("%")) {
            Float percent = getPercent(minWidth);
            if (percent != null) {
                yogaNode.setMinWidthPercent(percent);
            }
            return;
        }
        if (isAuto(minWidth)) {
            yogaNode.setMinWidth(Float.NaN);
        } else if (minWidth.startsWith("$") || minWidth.startsWith("@")) {
        } else {
            Float h = getNumber(minWidth);
            if (h == null) {
                return;
            }
            yogaNode.setMinWidth(h);
        }
    }

    public static void setOverflow(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setOverflow(YogaOverflow.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setOverflow(YogaOverflow.VISIBLE);
        }
    }

    /**
     * Tries a pixel value first. "10%" fails that guard because getNumber returns -1, then falls
     * through to getPercent and sets 10 percent. A $ or @ value fails both steps and leaves the
     * padding unchanged.
     */
    public static void setPadding(YogaNode yogaNode, String padding, YogaEdge yogaEdge) {
        if (TextUtils.isEmpty(padding) || isAuto(padding)) {
            yogaNode.setPadding(yogaEdge, Float.NaN);
        } else {
            Float floatValue = getNumber(padding);
            if (floatValue != null && !padding.startsWith("$") && !padding.startsWith("@") && !padding.endsWith("%")) {
                yogaNode.setPadding(yogaEdge, floatValue);
                return;
            }
            Float percent = getPercent(padding);
            if (percent != null) {
                yogaNode.setPaddingPercent(yogaEdge, percent);
            }
        }
    }

    /**
     * Empty or "auto" clears the offset with NaN. Percent, $, @ and number values are handled as
     * in setWidth.
     */
    public static void setPosition(YogaNode yogaNode, String val, YogaEdge yogaEdge) {
        if (TextUtils.isEmpty(val) || isAuto(val)) {
            yogaNode.setPosition(yogaEdge, Float.NaN);
        } else if (val.endsWith("%")) {
            Float percent = getPercent(val);
            if (percent != null) {
                yogaNode.setPositionPercent(yogaEdge, percent);
            }
        } else if (val.startsWith("$") || val.startsWith("@")) {
        } else {
            Float position = getNumber(val);
            if (position == null) {
                return;
            }
            yogaNode.setPosition(yogaEdge, position);
        }
    }

    /**
     * Null resets to RELATIVE, so the node stays in normal flow unless a code selects another
     * type.
     */
    public static void setPositionType(YogaNode yogaNode, Integer type) {
        if (type != null) {
            try {
                yogaNode.setPositionType(YogaPositionType.fromInt(type));
            } catch (Exception e) {
                e.toString();
            }
        } else {
            yogaNode.setPositionType(YogaPositionType.RELATIVE);
        }
    }

    /**
     * Handles the width axis the same way setHeight handles height: auto for empty or "auto", and
     * a percent or pixel value otherwise.
     */
    public static void setWidth(YogaNode yogaNode, String width) {
        if (TextUtils.isEmpty(width)) {
            yogaNode.setWidthAuto();
            return;
        }
        if (width.endsWith("%")) {
            Float percent = getPercent(width);
            if (percent != null) {
                yogaNode.setWidthPercent(percent);
            }
            return;
        }
        if (isAuto(width)) {
            yogaNode.setWidthAuto();
        } else if (width.startsWith("$") || width.startsWith("@")) {
        } else {
            Float w = getNumber(width);
            if (w == null) {
                return;
            }
            yogaNode.setWidth(w);
        }
    }
}
