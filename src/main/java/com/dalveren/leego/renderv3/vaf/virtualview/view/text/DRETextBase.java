/*
 * Serves as the base for virtual text nodes, working in one of two modes chosen by
 * mContext.optRender(). In opt mode, text and color are read from optStyle, and the class keeps
 * only the translate state and the raw rich text, building a spannable once binding ends.
 * Otherwise it keeps a TextModel, which setTemplateNode fills from the final style and
 * updateNodeValue stages from node properties. onVirtualNodeBindFinished then picks the shown text
 * according to the translate state. In part render, a detected text change re-lays out the whole
 * tree from the root.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.RtlHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.DREFontMetricsUtilV2;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextSpannableString;

public abstract class DRETextBase extends DREViewBase {

    private static final String TAG = "VV-DRETextBase";
    public TextModel textModel = null;
    /**
     * Written only by onTextChange and true only under part render; onVirtualNodeBindFinished
     * reads it to decide on a root relayout.
     */
    private boolean textChanged = false;
    /**
     * Built only in opt mode for rich text nodes; reset stops its GIFs and may drop it.
     */
    public CharSequence richTextSpannableString = null;
    /**
     * Raw rich text captured by updateNodeValue in opt mode, later turned into
     * richTextSpannableString.
     */
    public Object richTextOfOrg = null;
    /**
     * Set only in opt mode by onParseValueFinished for right-to-left layouts; null otherwise.
     */
    public Integer gravity = null;

    public enum TranslateState {
        /**
         * The strings are matched against newTranslate; only "original" maps to ORIGINAL, and any
         * other non-empty value maps to TRANSLATE.
         */
        ORIGINAL("original"), TRANSLATE("translate");

        public final String value;
        TranslateState(String value) {
            this.value = value;
        }
    }
    /**
     * Opt-mode translate state; forced to ORIGINAL whenever the page's translate feature is off.
     */
    public TranslateState nativeSidePropertyTranslateStateOfOpt = TranslateState.TRANSLATE;

    /**
     * Mutable style and text holder used outside opt mode; it holds staged values (valueOfText,
     * valueOfRichText, alternateValueOfText) and shown values (mText, mRichText) that are copied
     * over on bind.
     */
    public static class TextModel {
        public String mEllipsize = "ellipsis";
        public int mMaxLines = 1;
        public String mText;
        public int mTextColor = Color.BLACK;
        public int mTextSize = com.libra.ScreenUtils.a(14.0);
        public int mTextStyle = Typeface.NORMAL;
        public int lineBreakMode = 0;
        public String mTypeface;
        public Typeface mFontWeight = Typeface.DEFAULT;
        public int mFontWeightInt = 400;
        public String mFontWeightOriginal = null;

        public String mFontFamily;
        public @Nullable
        Integer mTypeFace = null;

        public boolean mSupportHtmlStyle = false;

        public float mLineSpaceMultiplier = 1.0f;
        public float mLineSpaceExtra = 0f;
        public  Object mRichText;
        public  float mLineHeight = Float.NaN;
        public Boolean mIncludeFontPadding = false;
        public int mGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        public Boolean mIsRichText = false;
        public String valueOfText;

        /**
         * Translated text, shown instead of valueOfText when the translate state is TRANSLATE.
         */
        public String alternateValueOfText;

        /**
         * Staged rich text; non-null only for rich text nodes.
         */
        public Object valueOfRichText;
        /**
         * Per-model translate state, which may fall back to ORIGINAL on bind when no translation
         * exists.
         */
        public TranslateState nativeSidePropertyTranslateState = TranslateState.TRANSLATE;
        public TextModel(Context context, DRELanguage language) {
            // Language defaults are applied only when both context and language are given, so the
            // no-argument constructor keeps the field defaults.
            if (language != null && context != null) {
                TextStyleConfig.INSTANCE.setNormalTextPropertyByLanguageForTextModel(context, this, language);
            }
        }
        public TextModel() {
            this(null, null);
        }

        @NonNull
        @Override
        public String toString() {
            return "TextModel{" +
                    "mEllipsize=" + mEllipsize +
                    ", mMaxLines=" + mMaxLines +
                    ", mText='" + mText + '\'' +
                    ", mTextColor=" + mTextColor +
                    ", mTextSize=" + mTextSize +
                    ", mTextStyle=" + mTextStyle +
                    ", mTypeface='" + mTypeface + '\'' +
                    ", mFontWeight=" + mFontWeight +
                    ", mFontFamily='" + mFontFamily + '\'' +
                    ", mSupportHtmlStyle=" + mSupportHtmlStyle +
                    ", mLineSpaceMultiplier=" + mLineSpaceMultiplier +
                    ", mLineSpaceExtra=" + mLineSpaceExtra +
                    ", mRichText='" + mRichText + '\'' +
                    ", mLineHeight=" + mLineHeight +
                    ", mTypeFace=" + mTypeFace +
                    ", mIncludeFontPadding=" + mIncludeFontPadding +
                    ", mGravity=" + mGravity +
                    '}';
        }
    }

    public DRETextBase(VafContext context, DREViewCache cache) {
        super(context, cache);
        // textModel is created only outside opt mode and stays null in opt mode, so every
        // textModel access sits behind an optRender check.
        if (!mContext.optRender()) {
            textModel = new TextModel(mContext.getApplicationContext(), mContext.pageContext.getLanguage());
        }
    }

    @Override
    public void updateNodeValue(PropertyMap properties) {
        super.updateNodeValue(properties);
        if (mContext.optRender()) {
            // Maps newTranslate to a state only when it is non-empty, so an absent value keeps the
            // previous state.
            if (!TextUtils.isEmpty(newTranslate)) {
                TranslateState newNativeSidePropertyTranslateState = TextUtils.equals(newTranslate,TranslateState.ORIGINAL.value) ? TranslateState.ORIGINAL : TranslateState.TRANSLATE;
                if (newNativeSidePropertyTranslateState != nativeSidePropertyTranslateStateOfOpt) {
                    nativeSidePropertyTranslateStateOfOpt = newNativeSidePropertyTranslateState;
                }
            }
            // The feature switch is checked after the mapping, so it overrides any requested
            // translate state.
            if (!mContext.pageContext.isTranslateFeatureOn()) {
                nativeSidePropertyTranslateStateOfOpt = TranslateState.ORIGINAL;
            }
            if (templateNode.getLayer().isRichTextType() && properties.containsKey(111972721)) {
                richTextOfOrg = properties.get(111972721);
            }

            // Opt mode stops here and never touches textModel.
            return;
        }

        if (!TextUtils.isEmpty(newTranslate)) {
            TranslateState newNativeSidePropertyTranslateState = TextUtils.equals(newTranslate,TranslateState.ORIGINAL.value) ? TranslateState.ORIGINAL : TranslateState.TRANSLATE;
            if (newNativeSidePropertyTranslateState != textModel.nativeSidePropertyTranslateState) {
                textModel.nativeSidePropertyTranslateState = newNativeSidePropertyTranslateState;
            }
        }

        if (properties.containsKey(701637214)) {
            if (templateNode.getLayer().isRichTextType()) {
                // Rich text nodes never carry a translated string.
                textModel.alternateValueOfText = null;
            } else {
                textModel.alternateValueOfText = properties.getString(701637214);
            }
        }
        if (properties.containsKey(111972721)) {
            // For this key only one of valueOfText and valueOfRichText is non-null afterward,
            // chosen by the node type.
            if (templateNode.getLayer().isRichTextType()) {
                textModel.valueOfRichText = properties.get(111972721);
                textModel.valueOfText = null;
            } else {
                textModel.valueOfRichText = null;
                textModel.valueOfText = properties.getString(111972721);
            }
        }
    }

    @Override
    public void onVirtualNodeBindFinished(boolean isFirstBind) {
        super.onVirtualNodeBindFinished(isFirstBind);
        if (mContext.optRender()) {
            if (templateNode.getLayer().isRichTextType()) {
                // A style with no line break mode is passed as 0.
                richTextSpannableString = DREFontMetricsUtilV2.INSTANCE.generateRichText(mContext, richTextOfOrg,
                        templateNode.getFinalCss().getStyle().getLineBreakMode() == null ? 0 : templateNode.getFinalCss().getStyle().getLineBreakMode(),
                        nativeSidePropertyTranslateStateOfOpt, mContext.pageContext.getLanguage());
            }
        }else {
            String oldText = textModel.mText;
            Object oldValueOfRichText = textModel.mRichText;
            // Staged values are promoted first; the translate check below may then override mText.
            textModel.mText = textModel.valueOfText;
            textModel.mRichText = textModel.valueOfRichText;
            // With the feature off the state is forced to ORIGINAL, so the translated text is
            // never chosen.
            if (!mContext.pageContext.isTranslateFeatureOn()) {
                textModel.nativeSidePropertyTranslateState = TranslateState.ORIGINAL;
            }
            // Example: TRANSLATE on a text node with alternate "Hola" and value "Hello" shows
            // "Hola"; with no alternate it shows "Hello" and the state drops to ORIGINAL.
            if (textModel.nativeSidePropertyTranslateState == TranslateState.TRANSLATE && templateNode.getLayer().isTextType()) {
                if (textModel.alternateValueOfText != null) {
                    textModel.mText = textModel.alternateValueOfText;
                } else {
                    textModel.mText = textModel.valueOfText;
                    textModel.nativeSidePropertyTranslateState = TranslateState.ORIGINAL;
                }
                textModel.mRichText = null;
            }

            // The old shown value is compared with the new one, using objects for rich text and
            // strings otherwise.
            if (templateNode.getLayer().isRichTextType()) {
                onTextChange(oldValueOfRichText, textModel.mRichText);
            } else {
                onTextChange(oldText, textModel.mText);
            }

        }
        // In opt mode this branch does not refresh textChanged, so the flag holds whatever
        // updateProperty last left.
        if (isPartRender) {
            if (textChanged) {
                Logs.t("PartRender").d("text change will do layout");
                getRoot().doLayout(true);
            }
        }
    }

    /**
     * Starts at false and is set true only under part render when the values differ by equals.
     * Example: "a" to "b" is true; null to null is false; "a" to null is true.
     */
    private void onTextChange(Object oldText, Object newText){
        textChanged = false;
        if (isPartRender) {
            if (oldText != null) {
                if (!oldText.equals(newText)) {
                    textChanged = true;
                }
            } else if (newText != null) {
                textChanged = true;
            }
        }
    }

    /**
     * These setters are no-ops at this level and have an effect only if a subclass overrides them.
     */
    public void setTextColor(int color) {
    }

    public void setTextSize(int size) {
    }

    public void setTextStyle(int style) {

    }

    public void setLines(int lines) {
    }

    public String getText() {
        // Opt mode yields optStyle's value as a string, or "" when missing; the other mode returns
        // mText, which may be null.
        if (mContext.optRender()) {
            if (optStyle != null && optStyle.getValue() != null) {
                return optStyle.getValue().toString();
            }
            return "";
        }
        return textModel.mText;
    }

    public int getTextColor() {
        if (mContext.optRender()) {
            if (optStyle != null && optStyle.getFontColor() != null) {
                return optStyle.getFontColor().value(mContext.forViewConstruction());
            }
            // Opt mode falls back to black when no font color is styled.
            return Color.BLACK;
        }
        return textModel.mTextColor;
    }

    @Override
    public boolean needCallOnVirtualNodeBindFinishedForJustUpdateTranslate() {
        return true;
    }

    @Override
    public boolean needCallUpdateNodeValueForJustUpdateTranslate() {
        return true;
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // Opt mode resolves from the styled text align, defaulting to CENTER_VERTICAL with LEFT,
        // into the gravity field, while the other mode rewrites style.gravity in place.
        if (isRtl()) {
            if (mContext.optRender()) {
                int gravity = optStyle != null && optStyle.getFontTextAlign() != null ? optStyle.getFontTextAlign() : (Gravity.CENTER_VERTICAL | Gravity.LEFT);
                this.gravity = RtlHelper.resolveRtlGravityNative(gravity);
            } else {
                style.gravity = RtlHelper.resolveRtlGravityNative(style.gravity);
            }
        }
    }


    @Override
    public void setTemplateNode(GXTemplateNode templateNode) {
        super.setTemplateNode(templateNode);
        // Opt mode keeps no model, so only the superclass handling applies.
        if (mContext.optRender()) {
            return;
        }
        // Staged values are snapshotted before updateTextModel overwrites them, so onTextChange
        // can tell whether the style changed the text.
        String oldTextValue = textModel.valueOfText;
        Object oldTextAllValue = textModel.valueOfRichText;
        GXStyleKt.updateTextModel(templateNode.getFinalCss().getStyle(), textModel);
        if (templateNode.getLayer().isRichTextType()) {
            onTextChange(textModel.valueOfRichText, oldTextAllValue);
        }else {
            onTextChange(textModel.valueOfText, oldTextValue);
        }
    }

    @Override
    public void reset(boolean bReset) {
        super.reset(bReset);
        // GIFs stop on every reset, but the spannable is discarded only on a full reset and
        // otherwise kept for reuse.
        if (richTextSpannableString != null && richTextSpannableString instanceof RichTextSpannableString) {
            ((RichTextSpannableString)richTextSpannableString).stopGif();
        }
        if (bReset) {
            richTextSpannableString = null;
        }
    }

    @Override
    public String toString() {
        if (mContext.optRender()) {
            return super.toString() + "+{text: " + (optStyle != null ? optStyle.getValue() : null) + "}";
        }

        return super.toString() + "+{text: " + textModel.mText + "}";
    }

    @Override
    public boolean updateProperty(Object key, Object value) {
        // For the text key, the style's current value is compared with the incoming one before
        // delegating, so textChanged reflects this update.
        if (key.equals(111972721)) {
            onTextChange(templateNode.getFinalCss().getStyle().getValue(), value);
        }
        return super.updateProperty(key, value);
    }
}
