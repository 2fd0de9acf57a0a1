package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.libra.ScreenUtils;
import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.dre.base.DREHelper;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Rich text of a template text layer: a run (a map) or a list of runs, each a piece of text, an
 * image or a coloured block with its own style. Parses the runs and styles each run's range of
 * the built text with spans. Sizes in a run are dp and are kept in px; colours take any form
 * GXColor reads.
 */
public class RichTextHelper {

    /**
     * The replacement character that stands for an image or a block in the text.
     */
    public static final String PLACEHOLDER = "\uFFFC";

    /**
     * Receives the built text of generateRichText and the runs it was built from.
     */
    public interface RichTextCallback {
        void onRichTextGenerated(CharSequence spannableString, List<RichText> richTextArr);
    }

    /**
     * One run of rich text. Sizes are px; a size or colour of 0 is unset.
     */
    public static class RichText {
        public CharSequence text = "";
        public int color;
        public boolean hasColor;
        public int fontSize;
        /**
         * True when the run gave its own font size, which the language default must not replace.
         */
        public boolean fontSizeFromBinding;
        public String fontWeight;
        public String fontStyle;
        public String fontFamily;
        public boolean usedTypefaceByDRELanguage;
        public String textDecoration;
        public int backgroundColor;
        public int lineHeight;

        public String href;
        public int hrefColor;
        public Object actionData;

        public String image;
        public int imageWidth;
        public int imageHeight;
        public int width;
        public int height;
        public String align;
        public String imageAlign;
        public String contentMode;
        public Integer bizId;
        public String imageId;
        public String suffix;

        public int borderWidth;
        public int borderColor;
        public int borderRadius;
        public String edgeInsets;

        public boolean isTextType;
        public boolean isImageType;
        public boolean isBlockType;

        public boolean isUsedTypefaceByDRELanguage() {
            return usedTypefaceByDRELanguage;
        }
    }

    /**
     * Builds the text of a rich text payload for the view, hands it with its runs to the callback
     * and starts loading the images of its image runs into the view.
     */
    public static void generateRichText(DRENativeTextImp tv, VafContext context, Object rawData, int lineBreakMode,
                                        RichTextCallback callback, DRETextBase.TranslateState translateState,
                                        DRELanguage language) {
        List<RichText> richTextArr = null;
        if (rawData instanceof Map) {
            richTextArr = Collections.singletonList(parseObjectRichText((Map<?, ?>) rawData, context, translateState, language));
        } else if (rawData instanceof List) {
            richTextArr = parseArrayRichText((List<?>) rawData, context, translateState, language);
        }
        CharSequence spannableString = DREFontMetricsUtilV2.INSTANCE.generateRichText(context, rawData, lineBreakMode,
                translateState, language);
        if (callback != null) {
            callback.onRichTextGenerated(spannableString, richTextArr);
        }
        if (spannableString instanceof RichTextSpannableString && tv != null) {
            ((RichTextSpannableString) spannableString).showImage(tv, context);
        }
    }

    public static List<RichText> parseArrayRichText(List<?> rawData, VafContext context,
                                                    DRETextBase.TranslateState translateState, DRELanguage language) {
        List<RichText> list = new ArrayList<>();
        for (Object item : rawData) {
            if (item instanceof Map) {
                list.add(parseObjectRichText((Map<?, ?>) item, context, translateState, language));
            } else if (item != null) {
                RichText richText = new RichText();
                richText.text = item.toString();
                richText.isTextType = true;
                if (language != null) {
                    TextStyleConfig.INSTANCE.modifyRichTextByLanguage(language, richText);
                }
                list.add(richText);
            }
        }
        return list;
    }

    /**
     * Reads one run. Under TRANSLATE a run's "alternate-value" (when present) replaces its text.
     */
    public static RichText parseObjectRichText(Map<?, ?> rawData, VafContext context,
                                               DRETextBase.TranslateState translateState, DRELanguage language) {
        RichText richText = new RichText();
        Object text = get(rawData, "text");
        if (text == null) {
            text = get(rawData, "value");
        }
        Object alternate = get(rawData, "alternateValue");
        if (translateState == DRETextBase.TranslateState.TRANSLATE && alternate != null) {
            text = alternate;
        }
        richText.text = text == null ? "" : text.toString();

        String type = getString(rawData, "type");
        richText.isTextType = "text".equals(type);
        richText.isImageType = "image".equals(type);
        richText.isBlockType = "block".equals(type);

        Object color = get(rawData, "color");
        if (color != null) {
            richText.color = GXColor.create(color).getColor();
            richText.hasColor = true;
        }
        Object fontSize = get(rawData, "fontSize");
        if (fontSize != null) {
            richText.fontSize = dp(fontSize);
            richText.fontSizeFromBinding = true;
        }
        richText.fontWeight = getString(rawData, "fontWeight");
        richText.fontStyle = getString(rawData, "fontStyle");
        richText.fontFamily = getString(rawData, "fontFamily");
        richText.textDecoration = getString(rawData, "textDecoration");
        richText.backgroundColor = color(get(rawData, "backgroundColor"));
        richText.lineHeight = dp(get(rawData, "lineHeight"));

        richText.href = getString(rawData, "href");
        richText.hrefColor = color(get(rawData, "hrefColor"));
        richText.actionData = get(rawData, "actionData");

        richText.image = getString(rawData, "image");
        richText.imageWidth = dp(get(rawData, "imageWidth"));
        richText.imageHeight = dp(get(rawData, "imageHeight"));
        richText.width = dp(get(rawData, "width"));
        richText.height = dp(get(rawData, "height"));
        richText.align = getString(rawData, "align");
        richText.imageAlign = getString(rawData, "imageAlign");
        richText.contentMode = getString(rawData, "contentMode");
        Object bizId = get(rawData, "bizId");
        richText.bizId = bizId == null ? null : (int) number(bizId);
        richText.imageId = getString(rawData, "imageId");
        richText.suffix = getString(rawData, "suffix");

        richText.borderWidth = dp(get(rawData, "borderWidth"));
        richText.borderColor = color(get(rawData, "borderColor"));
        richText.borderRadius = dp(get(rawData, "borderRadius"));
        richText.edgeInsets = getString(rawData, "edgeInsets");

        if (language != null) {
            TextStyleConfig.INSTANCE.modifyRichTextByLanguage(language, richText);
        }
        return richText;
    }

    /**
     * Styles the range of a text run: colour, size, weight and style, font family, decoration,
     * background, line height, and a border drawn around it when the run has a border width.
     */
    public static void processTextStyleSpannableString(Spannable s, RichText richText, int start, int end,
                                                       VafContext context, TextView textView, DRELanguage language) {
        if (start >= end) {
            return;
        }
        List<CharacterStyle> styles = new ArrayList<>();
        if (richText.hasColor) {
            styles.add(new ForegroundColorSpan(richText.color));
        }
        if (richText.fontSize > 0) {
            styles.add(new AbsoluteSizeSpan(richText.fontSize));
        }
        int style = Typeface.NORMAL;
        if ("bold".equals(richText.fontWeight) || "500".equals(richText.fontWeight)
                || "600".equals(richText.fontWeight) || "700".equals(richText.fontWeight)
                || "800".equals(richText.fontWeight) || "900".equals(richText.fontWeight)) {
            style |= Typeface.BOLD;
        }
        if ("italic".equals(richText.fontStyle)) {
            style |= Typeface.ITALIC;
        }
        if (style != Typeface.NORMAL) {
            styles.add(new StyleSpan(style));
        }
        if (!TextUtils.isEmpty(richText.fontFamily)) {
            Context ctx = context != null ? context.getApplicationContext() : DREHelper.INSTANCE.getContext();
            if (ctx != null && language != null) {
                Typeface typeface = TextStyleConfig.INSTANCE.obtainTypefaceByFontFamily(ctx, language, richText.fontFamily);
                styles.add(new CustomTypefaceSpan(typeface, richText.fontFamily));
            } else {
                styles.add(new android.text.style.TypefaceSpan(richText.fontFamily));
            }
        }
        if (richText.textDecoration != null) {
            if (richText.textDecoration.contains("underline")) {
                styles.add(new UnderlineSpan());
            }
            if (richText.textDecoration.contains("line-through")) {
                styles.add(new StrikethroughSpan());
            }
        }
        if (richText.backgroundColor != 0 && richText.borderWidth <= 0) {
            styles.add(new BackgroundColorSpan(richText.backgroundColor));
        }
        for (CharacterStyle span : styles) {
            s.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (richText.lineHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            s.setSpan(new LineHeightSpan.Standard(richText.lineHeight), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (richText.borderWidth > 0) {
            // The border span reads the run's text (with its leading border mark) and its styles,
            // and draws the text itself inside the border.
            BorderSpan borderSpan = new BorderSpan();
            borderSpan.initParams(styles.toArray(new CharacterStyle[0]), richText, end, textView);
            s.setSpan(borderSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A block run is drawn as a filled rectangle of its size and background colour.
     */
    public static void processBlockStyleSpannableString(Spannable s, RichText richText, int start, int end) {
        int align = getImageAlign(!TextUtils.isEmpty(richText.align) ? richText.align : richText.imageAlign);
        s.setSpan(new BlockSpan(richText.width, richText.height, richText.backgroundColor, align),
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Puts a loaded image in place of the placeholder span of an image run.
     */
    public static void processDrawableSpannableString(TextView tv, RichTextSpannableString s, RichText richText,
                                                      Drawable drawable, int start, int end) {
        int width = richText.width > 0 ? richText.width : richText.imageWidth;
        int height = richText.height > 0 ? richText.height : richText.imageHeight;
        if (width <= 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height <= 0) {
            height = drawable.getIntrinsicHeight();
        }
        drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
        ImageSpanEx[] old = s.getSpans(start, end, ImageSpanEx.class);
        if (old != null) {
            for (ImageSpanEx span : old) {
                s.removeSpan(span);
            }
        }
        ImageSpanEx imageSpan = new ImageSpanEx(tv, drawable,
                getImageAlign(!TextUtils.isEmpty(richText.align) ? richText.align : richText.imageAlign));
        imageSpan.setParams(richText.fontSize, richText.contentMode, width, height,
                richText.backgroundColor, richText.borderRadius);
        s.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        imageSpan.start(tv);
    }

    /**
     * The vertical alignment of an image or block: "top" 3, "center"/"middle" 4, "baseline" 1,
     * otherwise bottom (0, on the text descent).
     */
    public static int getImageAlign(String align) {
        if (align == null) {
            return 0;
        }
        switch (align) {
            case "top":
                return ImageSpanEx.ALIGN_TEXT_TOP;
            case "center":
            case "middle":
                return ImageSpanEx.ALIGN_TEXT_CENTER;
            case "baseline":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * The size (px) that an image URL gives in its "width" or "height" query parameter (dp), or 0.
     */
    public static int getImageParams(VafContext context, String image, String key) {
        if (TextUtils.isEmpty(image)) {
            return 0;
        }
        try {
            String value = Uri.parse(image).getQueryParameter(key);
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return ScreenUtils.a(Double.parseDouble(value));
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
            return 0;
        }
    }

    /**
     * Puts a zero-width space after every character, so that lines may break between any two
     * characters (break by character).
     */
    public static String splitChar(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(charSequence.length() * 2);
        for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            sb.append(c);
            if (!Character.isHighSurrogate(c) && i < charSequence.length() - 1) {
                sb.append('\u200B');
            }
        }
        return sb.toString();
    }

    /**
     * A key of a run, written in camel case ("fontSize") or kebab case ("font-size").
     */
    private static Object get(Map<?, ?> map, String key) {
        Object value = map.get(key);
        if (value != null) {
            return value;
        }
        StringBuilder kebab = new StringBuilder();
        for (char c : key.toCharArray()) {
            if (Character.isUpperCase(c)) {
                kebab.append('-').append(Character.toLowerCase(c));
            } else {
                kebab.append(c);
            }
        }
        return map.get(kebab.toString());
    }

    private static String getString(Map<?, ?> map, String key) {
        Object value = get(map, key);
        return value == null ? null : value.toString();
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = value.toString().trim();
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int dp(Object value) {
        return value == null ? 0 : ScreenUtils.a(number(value));
    }

    private static int color(Object value) {
        return value == null ? 0 : GXColor.create(value).getColor();
    }
}
