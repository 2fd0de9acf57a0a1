/*
 * Shared base for text input virtual views, holding input style either in an InputModel, without
 * optRender, or in optStyle, with it. Without optRender, the constructor builds the model with
 * language-specific text properties, and setTemplateNode fills it from the template's final style.
 * With it, only the placeholder color is read from optStyle after binding. cloneLeafNode builds a
 * pooled DRENativeInput that shares this view's model or style, copies its padding and parses its
 * values, so the copy can be measured on its own.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDRESelfMeasureNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;

public abstract class DREInputBase extends DREViewBase implements IDRESelfMeasureNode {

    public static class InputModel {

        public String mValue = "";

        public int mTextColor = Color.BLACK;

        public int mFontSize = com.libra.ScreenUtils.a(14.0);

        public String mFontFamily;

        public Typeface mFontWeight = Typeface.DEFAULT;

        public String mFontWeightOriginal;

        public String mPlaceholder = "";

        public int mPlaceholderTextColor = Color.BLACK;

        public boolean mAutofocus = false;

        public TypeEnum mTypeEnum = TypeEnum.DEFAULT;

        public int mTextIndent = 0;

        public Integer mTypeFace = null;

        public int mReturnKeyType = 0;

        public Float mLineHeight = Float.NaN;

        public Float mLineSpacing = Float.NaN;

        public String mBusinessIdentifier = null;

        public boolean mEnableClipboardTracking = true;

        /**
         * Applies language text properties unless the owner is a DRENativeTextArea; a null
         * language leaves the field defaults.
         */
        public InputModel(Context context, DRELanguage language, DREInputBase inputBase) {
            // text areas keep their own language text properties
            if (language != null && !(inputBase instanceof DRENativeTextArea)) {
                TextStyleConfig.INSTANCE.setNormalTextPropertyByLanguageForInputModel(context, this, language);
            }

        }

    }

    public enum TypeEnum {
        DEFAULT,
        NUMBER;

        public static TypeEnum parse(String type) {
            // "number" gives NUMBER and every other string gives DEFAULT; a null argument throws
            // NullPointerException from the switch.
            switch (type) {
                case "number":
                    return NUMBER;
                case "text":
                default:
                    return DEFAULT;
            }
        }
    }

    public boolean isSupportSingleLine = true;

    public InputModel inputModel = null;
    /**
     * Used on the optRender path; the model keeps its own placeholder color.
     */
    public int mPlaceholderTextColor = Color.GRAY;

    public DREInputBase(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);

        if (!mContext.optRender()) {
            inputModel = new InputModel(context.getApplicationContext(), context.pageContext.getLanguage(), this);
        }
    }

    @Override
    public void onVirtualNodeBindFinished(boolean isFirstBind) {
        super.onVirtualNodeBindFinished(isFirstBind);
        if (mContext.optRender()) {
            if (optStyle == null) return;
            // color
            try {
                int defaultColor = Color.parseColor("#42000000");
                // Falls back to a fixed default when the style sets no placeholder color, and to
                // gray if reading or parsing the color throws.
                mPlaceholderTextColor = optStyle.getPlaceholderColor() != null
                        ? optStyle.getPlaceholderColor().value(mContext.forViewConstruction()) : defaultColor;
            } catch (Exception e) {
                mPlaceholderTextColor = Color.GRAY;
            }
        }
    }

    @Override
    public void updateNodeValue(PropertyMap propertyMap) {
        super.updateNodeValue(propertyMap);
    }

    @Override
    public void setTemplateNode(GXTemplateNode templateNode) {
        super.setTemplateNode(templateNode);

        GXStyleKt.updateInputModel(templateNode.getFinalCss().getStyle(), inputModel);
    }

    @Override
    public DREViewBase cloneLeafNode() {
        // The clone comes from the measure pool and is handed the same model, style and template
        // objects by reference, so changes through either view are seen by both.
        DRENativeInput cloneTextView = MeasureViewPool.INSTANCE.obtainInput(getContext());
        cloneTextView.nodePath = nodePath;
        if (mContext.optRender()) {
            cloneTextView.optStyle = optStyle;
            cloneTextView.templateNode = templateNode;
            cloneTextView.mContext = mContext;
        } else {
            cloneTextView.inputModel = inputModel;
            cloneTextView.templateNode = templateNode;
            cloneTextView.style = style;
            cloneTextView.mContext = mContext;
        }
        View nativeView = cloneTextView.getNativeView();
        if (nativeView != null) {
            // Padding is copied from this view's layout params so that the clone measures with the
            // same insets.
            nativeView.setPadding(mLayoutParams.paddingLeft(), mLayoutParams.paddingTop(), mLayoutParams.paddingRight(), mLayoutParams.paddingBottom());
        }

        // Lets the clone finish its value setup from the shared style before it is returned.
        cloneTextView.onParseValueFinished();
        return cloneTextView;
    }

    @Override
    public boolean setOnClickListenerNullWhenActionDataNotSet() {
        // Returns false, as both click-listener hooks here do, for the case where no action data
        // is set.
        return false;
    }

    @Override
    public boolean setOnLongClickListenerNullWhenActionDataNotSet() {
        return false;
    }

}
