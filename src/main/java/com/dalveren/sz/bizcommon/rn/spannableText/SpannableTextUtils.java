/*
 * Turns a ReadableMap text config into a SpannableStringBuilder for React Native text views.
 * buildSpannableText walks the config's segment list, applies each segment's text transform, and
 * inserts a link-icon placeholder before type 3 segments. It appends every segment with the spans
 * createSpans derives from its color, spacing, size, font, line height and type, then optionally
 * indents the first line of the whole text. The result is paired with a map, or is null when the
 * config or its segment list is missing. parseTextTransform and expandShortHexColor turn the
 * config's strings into values the spans accept.
 */
package com.dalveren.sz.bizcommon.rn.spannableText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.text.CustomLetterSpacingSpan;
import com.facebook.react.views.text.CustomStyleSpan;
import com.facebook.react.views.text.ReactAbsoluteSizeSpan;
import com.facebook.react.views.text.ReactForegroundColorSpan;
import com.facebook.react.views.text.TextTransform;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.sz.bizcommon.ContextHolder2;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.utils.ABTestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpannableTextUtils {

    public static void appendWithSpans(SpannableStringBuilder spannableStringBuilder, String substring, List<Object> spans) {
        // The length before appending is the start of the new segment, so every span covers
        // exactly the appended characters.
        int previousTextLength = spannableStringBuilder.length();
        spannableStringBuilder.append(substring);
        for (Object span : spans) {
            if (span != null) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appended text from inheriting these spans;
                // an empty substring makes a zero-length range, which SpannableStringBuilder
                // rejects for this flag by throwing.
                spannableStringBuilder.setSpan(
                        span, previousTextLength, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 解析 value, 构建 span 文本
     */
    public static Pair<SpannableStringBuilder, Map<Integer, Boolean>> buildSpannableText(
            @NonNull ThemedReactContext context,
            ReadableMap value) {
        // A null config and a config without a segment list both lead to a null return, whereas an
        // empty list gives an empty builder.
        TextSpanParams textSpanParams = value != null ? new TextSpanParams(value) : null;
        if (textSpanParams != null && textSpanParams.spanItems != null) {
            HashMap<Integer, Boolean> colorMap = new HashMap<>();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (TextSpanItem spanItem : textSpanParams.spanItems) {
                // Null entries in the list are skipped without affecting the others.
                if (spanItem == null) {
                    continue;
                }
                String stitch = spanItem.getText();
                try {
                    if (!TextUtils.isEmpty(spanItem.getTextTransform())) {
                        // If the transform throws, it is logged and the segment keeps its
                        // untransformed text.
                        stitch = TextTransform.apply(
                                stitch,
                                parseTextTransform(spanItem.getTextTransform()));
                    }
                } catch (Exception e) {
                    BizLogger.logException(e, "handle TextTransform");
                }
                try {
                    // For type 3 segments, an icon is appended just before the segment's text; if
                    // the drawable cannot be loaded, only the text is added.
                    if (spanItem.getType() == 3) {
                        Drawable link = ContextCompat.getDrawable(context, R.drawable.feeds_ic_post_link);
                        if (link != null) {
                            int size = androidx.appcompat.d.c(context, 16.0f);
                            link.setBounds(0, 0, size, size);
                            // 占位字符，由图片 span 显示
                            String charSequence = "0";
                            // The single placeholder character exists only so the DrawableSpan has
                            // a range to draw the icon over.
                            appendWithSpans(spannableStringBuilder, charSequence, Collections.singletonList(new DrawableSpan(link)));
                        }
                    }
                    // The icon and the text share one try, so if the text step throws, an icon
                    // already appended stays in the result.
                    appendWithSpans(spannableStringBuilder, stitch, createSpans(context, spanItem));
                } catch (Exception e) {
                    BizLogger.logException(e, "handle text span");
                }
            }
            // Applied once to the whole text after all segments:
            // LeadingMarginSpan.Standard(indent, 0) indents only the first line, and later lines
            // get 0.
            if (textSpanParams.leadingMargin > 0) {
                // 文本整体首行缩进
                SpannableStringBuilder indentText = new SpannableStringBuilder(spannableStringBuilder);
                int indent = androidx.appcompat.d.c(ContextHolder2.getContext(), textSpanParams.leadingMargin);
                indentText.setSpan(
                        new LeadingMarginSpan.Standard(indent, 0), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder = indentText;
            }
            // The map is created empty above and returned with the text.
            Pair<SpannableStringBuilder, Map<Integer, Boolean>> pair = new Pair<>(spannableStringBuilder, colorMap);
            return pair;
        }
        return null;
    }

    /**
     * 根据单段文本的样式生成对应的 span 列表
     */
    @NonNull
    public static ArrayList<Object> createSpans(Context context, TextSpanItem spanItem) {
        // Both branches build spans in the same order: color, letter spacing, size, style, line
        // height, extra, stitch. This branch adds no spans at all for a segment whose text is
        // exactly one space, while the other branch styles it as usual.
        if (ABTestUtil.isPerformanceOptimization()) {
            ArrayList<Object> spans = new ArrayList<>();
            boolean isNotEmptyJsxText = !" ".equals(spanItem.getText());
            if (isNotEmptyJsxText) {
                String color = spanItem.getColor();
                if (!TextUtils.isEmpty(color)) {
                    try {
                        // An unparsable color only logs and yields no color span, so the rest of
                        // the segment keeps its other styles.
                        spans.add(new ReactForegroundColorSpan(Color.parseColor(expandShortHexColor(color))));
                    } catch (Exception e) {
                        BizLogger.logWithTag("Functions", "parseColor:" + spanItem.getColor());
                    }
                }

                int letterSpacing = spanItem.getLetterSpacing();
                if (letterSpacing > 0) {
                    // Sizes from the config are in sp and converted to pixels; for example, font
                    // size 14 at a font scale of 2 gives an absolute size of 28 px, truncated to
                    // int.
                    spans.add(new CustomLetterSpacingSpan(PixelUtil.toPixelFromSP(letterSpacing)));
                }

                int fontSize = spanItem.getFontSize();
                if (fontSize > 0) {
                    spans.add(new ReactAbsoluteSizeSpan((int) PixelUtil.toPixelFromSP(fontSize)));
                }

                int fontStyle = spanItem.getFontStyle(), fontWeight = spanItem.getFontWeight();
                String fontFamily = spanItem.getFontFamily();
                // One style span carries style, weight and family together, and it is added if any
                // one of them is set.
                if (fontStyle > 0 || fontWeight > 0 || !TextUtils.isEmpty(fontFamily)) {
                    spans.add(
                            new CustomStyleSpan(
                                    fontStyle,
                                    fontWeight,
                                    null /* fontFeatureSettings */,
                                    fontFamily,
                                    context.getAssets()));
                }
                int lineHeight = spanItem.getLineHeight();
                if (lineHeight > 0) {
                    // FixedLineHeightSpan rounds the pixel height up and scales the line's font
                    // metrics to it.
                    spans.add(new FixedLineHeightSpan(PixelUtil.toPixelFromSP(lineHeight)));
                }

                // 类型 1、3、4 附带额外信息
                int type = spanItem.getType();
                // Types 1, 3 and 4 carry their type, text and "extra" string in an ExtraSpan.
                if (1 == type || 3 == type || 4 == type) {
                    spans.add(
                            new ExtraSpan(
                                    spanItem.getType(),
                                    spanItem.getText(),
                                    spanItem.getString("extra", true)
                            )
                    );
                }

                if (spanItem.getType() == 4) {
                    // Background stays 0 (fully transparent) when its parse fails; since that
                    // failure skips the text-color parse, the foreground then falls back to black
                    // even if the text color is valid.
                    int codeA = 0;
                    int codeB;
                    try {
                        codeA = Color.parseColor(expandShortHexColor(spanItem.getString("backgroundColor", true)));
                        codeB = Color.parseColor(expandShortHexColor(color));
                    } catch (Throwable throwable) {
                        BizLogger.logException(throwable, "stitch color " + spanItem.getString("backgroundColor", true) + " " + spanItem.getColor());
                        codeB = Color.BLACK;
                    }
                    Bitmap bitmap = SdkHelper.zoomBitmap(
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.lucky_video_stitch_rectangle),
                            androidx.appcompat.d.c(context, 6.0f),
                            androidx.appcompat.d.c(context, 8.0f));
                    // Uses the segment's font size converted to pixels; a missing size gives 0.
                    float size = PixelUtil.toPixelFromSP(fontSize);
                    spans.add(new StitchSpan(
                            codeA,
                            codeB,
                            size,
                            bitmap
                    ));
                }
            }

            return spans;
        } else {
            ArrayList<Object> spans = new ArrayList<>();

            if (!TextUtils.isEmpty(spanItem.getColor())) {
                try {
                    spans.add(
                            new ReactForegroundColorSpan(Color.parseColor(expandShortHexColor(spanItem.getColor())))
                    );
                } catch (Exception e) {
                    BizLogger.logWithTag("Functions", "parseColor:" + spanItem.getColor());
                }
            }

            if (spanItem.getLetterSpacing() > 0) {
                spans.add(new CustomLetterSpacingSpan(PixelUtil.toPixelFromSP(spanItem.getLetterSpacing())));
            }

            if (spanItem.getFontSize() > 0) {
                spans.add(new ReactAbsoluteSizeSpan((int) PixelUtil.toPixelFromSP(spanItem.getFontSize())));
            }

            if (spanItem.getFontStyle() > 0 || spanItem.getFontWeight() > 0 || !TextUtils.isEmpty(spanItem.getFontFamily())) {
                spans.add(
                        new CustomStyleSpan(
                                spanItem.getFontStyle(),
                                spanItem.getFontWeight(),
                                null /* fontFeatureSettings */,
                                spanItem.getFontFamily(),
                                context.getAssets()));
            }
            if (spanItem.getLineHeight() > 0) {
                spans.add(new FixedLineHeightSpan(PixelUtil.toPixelFromSP(spanItem.getLineHeight())));
            }

            // 类型 1、3、4 附带额外信息
            int type = spanItem.getType();
            if (1 == type || 3 == type || 4 == type) {
                spans.add(
                        new ExtraSpan(
                                spanItem.getType(),
                                spanItem.getText(),
                                spanItem.getString("extra", true)
                        )
                );
            }

            if (spanItem.getType() == 4) {
                // Same background and text color handling as the branch above: 0 and black when
                // parsing fails.
                int codeA = 0;
                int codeB;
                try {
                    codeA = Color.parseColor(expandShortHexColor(spanItem.getString("backgroundColor", true)));
                    codeB = Color.parseColor(expandShortHexColor(spanItem.getColor()));
                } catch (Throwable throwable) {
                    BizLogger.logException(throwable, "stitch color " + spanItem.getString("backgroundColor", true) + " " + spanItem.getColor());
                    codeB = Color.BLACK;
                }
                Bitmap bitmap = SdkHelper.zoomBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.lucky_video_stitch_rectangle),
                        androidx.appcompat.d.c(context, 6.0f),
                        androidx.appcompat.d.c(context, 8.0f));
                // Reads the font size again from the item; when it is not set the size is 0.
                float size = PixelUtil.toPixelFromSP(spanItem.getFontSize());
                spans.add(new StitchSpan(
                        codeA,
                        codeB,
                        size,
                        bitmap
                ));
            }

            return spans;
        }
    }

    /**
     * 解析 textTransform 字符串
     */
    public static TextTransform parseTextTransform(String textTransform) {
        TextTransform ret;
        // A null input maps to UNSET silently, while an unrecognized string also maps to UNSET but
        // is logged; matching is exact and case-sensitive, so "UPPERCASE" is unrecognized.
        if (textTransform == null) {
            ret = TextTransform.UNSET;
        } else if ("none".equals(textTransform)) {
            ret = TextTransform.NONE;
        } else if ("uppercase".equals(textTransform)) {
            ret = TextTransform.UPPERCASE;
        } else if ("lowercase".equals(textTransform)) {
            ret = TextTransform.LOWERCASE;
        } else if ("capitalize".equals(textTransform)) {
            ret = TextTransform.CAPITALIZE;
        } else {
            ret = TextTransform.UNSET;
            BizLogger.logSampled(
                    SpannableTextUtils.class.getCanonicalName() + "#getTextTransform fail. textTransform is:" + textTransform);
        }
        return ret;
    }

    /**
     * 将 #RGB 形式的颜色展开为 #RRGGBB
     */
    public static String expandShortHexColor(String color) {
        // Only a string of exactly four characters starting with '#' is expanded, for example
        // "#abc" becomes "#aabbcc"; null, "#abcd" or "abc" are returned as they are, and the
        // digits are not checked, so Color.parseColor rejects invalid ones afterwards.
        if (color != null && 4 == color.length() && '#' == color.charAt(0)) {
            return "#" + color.charAt(1) + color.charAt(1) +
                    color.charAt(2) + color.charAt(2) +
                    color.charAt(3) + color.charAt(3);
        }
        return color;
    }
}
