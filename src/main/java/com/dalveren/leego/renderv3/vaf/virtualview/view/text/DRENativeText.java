/*
 * Binds a virtual text node to a native text view, which is reused or newly created, and pushes
 * text, typeface, size, line limits, ellipsizing and rich-text content onto it. There are two
 * property paths. When the context's optRender() is true, values come from optStyle and a prebuilt
 * richTextSpannableString through setRealTextOpt. Otherwise they come from textModel through
 * setRealText. onParseValueFinished is the entry point after parsing, and it expects
 * createNativeView or setNativeView to have supplied mNative first. Both text setters skip setText
 * when the target is the same object as the lastText stored on the native view, unless
 * needRefreshLineHeight forces the update.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Trace;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.TraceCompat;

import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.renderv3.util.DRETextUtil;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDRESelfMeasureNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextSpannableString;

import java.util.List;

public class DRENativeText extends DRETextBase implements IDRESelfMeasureNode {

    private static final String TAG = "VV-DRENativeText";
    /**
     * Created lazily the first time a line height applies, then reused by later binds of this
     * node.
     */
    public VVLineHeightSpannableStringBuilder mSpannableStringBuilder;
    /**
     * Null until createNativeView or setNativeView runs. setRealText, setTextStyle, setTextLines
     * and getComBaseline dereference it without a null check.
     */
    public DRENativeTextImp mNative;

    /**
     * Takes a text node from MeasureViewPool and copies only the fields the active render path
     * reads: optStyle in opt mode, or textModel and style otherwise. It then styles the copy's
     * native view the same way.
     */
    @Override
    public DREViewBase cloneLeafNode() {
        DRENativeText view = MeasureViewPool.INSTANCE.obtainText(this.getContext());
        view.nodePath = this.nodePath;
        if (mContext.optRender()) {
            view.optStyle = this.optStyle;
            view.templateNode = this.templateNode;
            view.mContext = this.mContext;
        } else {
            view.textModel = this.textModel;
            view.templateNode = this.templateNode;
            view.style = this.style;
            view.mContext = this.mContext;
        }
        view.richTextSpannableString = richTextSpannableString;
        view.nativeSidePropertyTranslateStateOfOpt = nativeSidePropertyTranslateStateOfOpt;

        // Padding comes from this node's layout params. It is skipped when the pooled node has no
        // native view.
        View nativeView = view.getNativeView();
        if (nativeView != null) {
            nativeView.setPadding(
                    mLayoutParams.paddingLeft(),
                    mLayoutParams.paddingTop(),
                    mLayoutParams.paddingRight(),
                    mLayoutParams.paddingBottom()
            );
        }

        // Must run last, so that every copied field and the padding are in place before the native
        // view is styled.
        view.onParseValueFinished();
        return view;
    }

    /**
     * Starts true, so the first text update goes through even if lastText already matches by
     * reference. It is cleared after each applied update.
     */
    private boolean needRefreshLineHeight;

    public DRENativeText(VafContext context) {
        super(context, null);
        needRefreshLineHeight = true;
    }

    public DRENativeText(VafContext context, DREViewCache cache) {
        super(context, cache);
        needRefreshLineHeight = true;
    }

    /**
     * Looks for a view in this order: one already registered for this node path (only when a
     * template node exists), then an asynchronously pre-created view, then a new instance. Only
     * the new instance is counted in the page's total view count.
     */
    @Override
    public void createNativeView(Context context) {
        if (templateNode != null) {
            mNative = (DRENativeTextImp) mContext.getViewManager().getNativeView(getNodePath());
        }
        if (mNative == null) {
            mNative = (DRENativeTextImp) this.getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(DRENativeTextImp.class);
        }
        if (mNative == null) {
            if (DETAIL_TRACE) {
                Trace.beginSection("new TextView");
            }
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new DRENativeTextImp(context);
            if (DETAIL_TRACE) {
                Trace.endSection();
            }
        }

        // The back-link is set whichever of the three sources supplied the view.
        mNative.setVirtualView(this);
    }

    /**
     * Returns the displayed text, or an empty string before a native view exists.
     */
    @Override
    public String getDebugInfo() {
        TextView textView = mNative;
        if (textView == null) {
            return "";
        }
        return textView.getText().toString();
    }

    /**
     * Only a view that is no longer attached to a window drops its event manager registration. A
     * view still on screen keeps it.
     */
    private void unregisterDetachedView() {
        if (mNative != null && !mNative.isAttachedToWindow()) {
            mNative.unRegisterEventManager();
        }
    }

    @Override
    public void reset(boolean morePerformance) {
        super.reset(morePerformance);
        // The detach check is queued to the UI thread instead of running on the caller's thread.
        mContext.getThreadManager().enqueueTaskForUiThread(() -> {
            this.unregisterDetachedView();
        });
    }

    /**
     * A null argument leaves mNative null with no back-link.
     */
    @Override
    public void setNativeView(View v) {
        mNative = (DRENativeTextImp) v;
        if (mNative != null) {
            mNative.setVirtualView(this);
        }
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    /**
     * Reads the baseline straight from the native view, so it needs mNative to be set.
     */
    @Override
    public int getComBaseline() {
        return mNative.getBaseline();
    }

    @Override
    public void onParseValueFinished() {
        if (DETAIL_TRACE) {
            TraceCompat.beginSection("NText.super.onParseValueFinished");
        }
        super.onParseValueFinished();
        if (DETAIL_TRACE) {
            TraceCompat.endSection();
        }
        // Without a native view, parsed values stay on the virtual node only.
        if (getNativeView() == null) {
            return;
        }
        if (isSubscribeNode()) {
            mNative.registerVVNodeCallback();
        }

        if (DETAIL_TRACE) {
            TraceCompat.beginSection("NText.onParseValueFinished");
        }

        // On the opt path an explicit gravity field wins. Otherwise optStyle's text align is used.
        // If neither exists, the default is CENTER_VERTICAL | LEFT.
        if (mContext.optRender()) {
            if (gravity != null) {
                mNative.setGravity(gravity);
            } else {
                int defaultGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                int finalValue = defaultGravity;
                if (optStyle != null) {
                    if (optStyle.getFontTextAlign() != null) {
                        finalValue = optStyle.getFontTextAlign();
                    }
                }
                mNative.setGravity(finalValue);
            }

            // Runs even when optStyle is null, before that case returns below.
            DRETextViewOptHelper.INSTANCE.setTextPropertiesOpt(
                    optStyle,
                    mNative,
                    this,
                    this.getContext().pageContext.getLanguage()
            );

            if (DETAIL_TRACE) {
                Trace.beginSection("setRealText");
            }

            // With no optStyle there is no value to show. The method closes both open trace
            // sections and returns.
            if (optStyle == null) {
                if (DETAIL_TRACE) {
                    Trace.endSection();
                    TraceCompat.endSection();
                }
                return;
            }
            // Failures are reported instead of rethrown, so the gravity and properties already set
            // stay in place.
            try {
                setRealTextOpt();
            } catch (Throwable ignored) {
                ExceptionReporter.INSTANCE.report(ignored);
            }

            if (DETAIL_TRACE) {
                Trace.endSection();
                TraceCompat.endSection();
            }

            // The opt path ends here. The textModel steps below run only when optRender() is
            // false.
            return;
        }

        // 字体样式
        setTextStyle(textModel.mTextStyle);

        mNative.setGravity(style.gravity);
        mNative.setLineSpacing(textModel.mLineSpaceExtra, textModel.mLineSpaceMultiplier);

        // 字体
        setTypeFace();

        DRELanguage appLanguage = this.mContext.pageContext.getLanguage();
        // Font size is adjusted for the page language before setTextSize reads it. The flag tells
        // the helper whether the size came from bound data.
        boolean isFontSizeModified = isFontSizeFromBinding();
        DRETextViewOptHelper.INSTANCE.modifyFontSizePXOfDRENativeTex(
                isFontSizeModified,
                textModel,
                mNative.isUsedTypefaceByDRELanguage(),
                appLanguage
        );

        // The textModel gets language style values only when a language is set and the native view
        // uses a language typeface.
        if (appLanguage != null && mNative.isUsedTypefaceByDRELanguage()) {
            TextStyleConfig.INSTANCE.supplementTextStyle(
                    this.mContext.getApplicationContext(),
                    textModel,
                    appLanguage
            );
        }
        // Applied in raw pixels, so mTextSize must already hold a pixel value.
        mNative.setTextSize(TypedValue.COMPLEX_UNIT_PX, textModel.mTextSize);
        setTextLines(textModel.mMaxLines);

        // 文本信息
        mNative.setTextColor(textModel.mTextColor);
        mNative.setIncludeFontPadding(textModel.mIncludeFontPadding);

        if (DETAIL_TRACE) {
            Trace.beginSection("setRealText");
        }
        // Exceptions go to printStackTrace, whose body returns at once, so the ellipsize step
        // below still runs.
        try {
            setRealText();
        } catch (Throwable throwable) {
            printStackTrace(throwable);
        }
        if (DETAIL_TRACE) {
            Trace.endSection();
        }

        // "clip" turns on clip overflow and leaves ellipsize untouched. Any other value, null
        // included, turns clipping off and takes an ellipsize from parseFontTextOverFlow.
        if (!TextUtils.equals("clip", textModel.mEllipsize)) {
            mNative.setTextClipOverflow(false);
            mNative.setEllipsize(parseFontTextOverFlow());
        } else {
            mNative.setTextClipOverflow(true);
        }

        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Only the first branch that applies is used: font family, then font weight, then a preset
     * typeface, then plain italic. If none applies, the typeface is left as it was.
     */
    private void setTypeFace() {
        // 2 表示斜体
        boolean isItalic = (textModel.mTextStyle & 2) != 0;
        DRELanguage languageModel = mContext.pageContext.getLanguage();
        if (!TextUtils.isEmpty(textModel.mFontFamily)) {
            Typeface typeface = null;
            if (languageModel != null) {
                typeface = TextStyleConfig.INSTANCE.obtainTypefaceByFontFamily(
                        mContext.getApplicationContext(),
                        languageModel,
                        textModel.mFontFamily
                );
            }
            // If no language typeface is found, API levels below 28 use the family with the bold
            // and italic bits from getNearestStyle. Level 28 and above use the weight-aware create
            // with the italic flag.
            if (typeface == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    typeface = Typeface.create(textModel.mFontFamily, getNearestStyle());
                } else {
                    typeface = Typeface.create(
                            TextUtils.isEmpty(textModel.mFontFamily) ? Typeface.DEFAULT : Typeface.create(textModel.mFontFamily, Typeface.NORMAL),
                            DRETextUtil.INSTANCE.getFontWeightOriginal(textModel.mFontWeightOriginal),
                            isItalic
                    );
                }
            }
            mNative.setTypeface(typeface);
        } else if (textModel.mFontWeight != null) {
            Typeface typeface = null;
            boolean applyTextStyle = false;
            // A language typeface is tried only when a raw weight string exists. Otherwise, or
            // when that lookup returns null, the parsed mFontWeight typeface is applied.
            if (languageModel != null && !TextUtils.isEmpty(textModel.mFontWeightOriginal)) {
                typeface = TextStyleConfig.INSTANCE.obtainTypefaceByFontWeight(
                        mContext.getApplicationContext(),
                        languageModel,
                        textModel.mFontWeightOriginal
                );
                if (typeface != null) {
                    mNative.setTypeface(typeface);
                    applyTextStyle = true;
                }
            }
            if (!applyTextStyle) {
                mNative.setTypeface(textModel.mFontWeight);
            }
        } else if (textModel.mTypeFace != null) {
            // A preset typeface is applied through TypeFaceUtils, which is used only when no
            // family or weight is set.
            TypeFaceUtils.setUpTypeface(mNative, textModel.mTypeFace);
        } else if ((textModel.mTextStyle & 2) != 0) {
            mNative.setTypeface(null, Typeface.ITALIC);
        }
    }

    /**
     * Text-type layers map "middle" to MIDDLE, "start" to START, and anything else to END. Other
     * layers map only "middle" to MIDDLE, so "start" gives END there. Null always gives END.
     */
    private TextUtils.TruncateAt parseFontTextOverFlow() {
        if (templateNode.getLayer().isTextType()) {
            if (textModel.mEllipsize != null && TextUtils.equals("middle", textModel.mEllipsize)) {
                return TextUtils.TruncateAt.MIDDLE;
            } else if (textModel.mEllipsize != null && TextUtils.equals("start", textModel.mEllipsize)) {
                return TextUtils.TruncateAt.START;
            }
            return TextUtils.TruncateAt.END;
        }

        if (textModel.mEllipsize != null && TextUtils.equals("middle", textModel.mEllipsize)) {
            return TextUtils.TruncateAt.MIDDLE;
        }
        return TextUtils.TruncateAt.END;
    }

    /**
     * For example, 0 or -1 gives multi-line text capped at Integer.MAX_VALUE lines, 1 gives a
     * single line, and 3 wraps up to three lines.
     */
    private void setTextLines(int maxLines) {
        if (maxLines <= 0) {
            // 无行数限制
            mNative.setSingleLine(false);
            mNative.setMaxLines(Integer.MAX_VALUE);
        } else {
            // 仅一行时不允许换行
            if (maxLines == 1) {
                mNative.setSingleLine();
            } else {
                mNative.setSingleLine(false);
            }
            // Reads textModel.mMaxLines rather than the parameter. The only call passes that same
            // field.
            mNative.setMaxLines(textModel.mMaxLines);
        }
    }

    /**
     * Ignores its argument and reads textModel.mTextStyle. Anti-aliasing is always on and every
     * other paint flag is replaced. For example, style 13 (1+4+8) gives fake bold, underline and
     * strike-through.
     */
    @Override
    public void setTextStyle(int textStyle) {
        // 1 粗体，8 删除线，4 下划线
        int flags = Paint.ANTI_ALIAS_FLAG;
        if ((this.textModel.mTextStyle & 1) != 0) {
            flags = Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        }
        if ((this.textModel.mTextStyle & 8) != 0) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((this.textModel.mTextStyle & 4) != 0) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        mNative.setPaintFlags(flags);
    }

    /**
     * Converts the style bits to a Typeface style. BOLD is added only when mFontWeight is the very
     * DEFAULT_BOLD instance, compared by reference. For example, italic with DEFAULT_BOLD gives
     * BOLD_ITALIC (3).
     */
    public int getNearestStyle() {
        int oldStyle = (textModel.mTextStyle & 2) != 0 ? Typeface.ITALIC : 0;
        if (textModel.mFontWeight == Typeface.DEFAULT_BOLD) {
            oldStyle |= Typeface.BOLD;
        }
        return oldStyle;
    }

    /**
     * The target is the rich text if present, otherwise the plain text, or "" when that is null or
     * empty.
     */
    public void setRealText() {
        Object lastTargetText = textModel.mRichText == null ?
                (!TextUtils.isEmpty(textModel.mText) ? textModel.mText : "")
                : textModel.mRichText;

        // Counts as changed whenever the current state differs from the one stored on the native
        // view, including moves to or from null. For example, stored null and current TRANSLATE
        // gives true, and both null gives false.
        DRETextBase.TranslateState currentTranslateState = this.textModel.nativeSidePropertyTranslateState;
        boolean isTranslateStateChanged = !(
                (currentTranslateState != null || this.mNative.lastTranslateState == null)
                        && (currentTranslateState == null || currentTranslateState == this.mNative.lastTranslateState)
        );

        // The comparison is by reference, so an equal but distinct String is still reapplied.
        if (mNative.lastText == lastTargetText && !needRefreshLineHeight && !isTranslateStateChanged) {
            return;
        }

        // Stored before the rich text is generated, so the callback can tell whether a newer bind
        // replaced this target.
        mNative.lastText = lastTargetText;
        mNative.lastTranslateState = currentTranslateState;
        needRefreshLineHeight = false;

        DRELanguage appLanguage = mContext.pageContext.getLanguage();

        // The result arrives through applyRichText, which discards it if lastText no longer refers
        // to this target.
        if (textModel.mRichText != null) {
            mNative.setHighlightColor(0);
            RichTextHelper.generateRichText(
                    mNative,
                    mContext,
                    textModel.mRichText,
                    textModel.lineBreakMode,
                    (spannableString, richTextArr) -> applyRichText(lastTargetText, spannableString, richTextArr),
                    textModel.nativeSidePropertyTranslateState,
                    appLanguage
            );
            mNative.enableSelfImplEllipsize(true);
        } else {
            String text = (String) lastTargetText;
            // The language's line height is filled in only when no explicit line height is set.
            if (Float.isNaN(textModel.mLineHeight) && mNative.isUsedTypefaceByDRELanguage()) {
                DRETextViewHelper.INSTANCE.setFontLineHeight(textModel, textModel.mTextSize, appLanguage);
            }
            // NaN means no line height. Otherwise the text goes through the reusable builder
            // together with the text size.
            if (!Float.isNaN(textModel.mLineHeight)) {
                if (mSpannableStringBuilder == null) {
                    mSpannableStringBuilder = new VVLineHeightSpannableStringBuilder();
                }
                String strText = text != null ? text.toString() : "";
                mSpannableStringBuilder.setContent(
                        splitChar(strText),
                        textModel.mLineHeight,
                        textModel.mTextSize
                );
                mNative.setText(mSpannableStringBuilder);
            } else {
                String strText = text != null ? text.toString() : "";
                mNative.setText(splitChar(strText));
            }
            // The view ellipsizes by itself only when the helper reports start overflow on this
            // text. The rich branch above always enables it.
            if (DRETextViewOptHelper.INSTANCE.isTextAndTextOverFlowIsStart(this)) {
                mNative.enableSelfImplEllipsize(true);
            } else {
                mNative.enableSelfImplEllipsize(false);
            }
            // Plain text carries no clickable spans, so any link movement method is removed.
            mNative.setMovementMethod(null);
        }
    }

    /**
     * Returns its input unchanged. Both text setters pass plain text through it.
     */
    public String splitChar(String str) {
        return str;
    }

    /**
     * Opt-path counterpart of setRealText. It needs a non-null optStyle, which
     * onParseValueFinished checks. There is no translate-state comparison: only reference equality
     * and needRefreshLineHeight decide whether to update.
     */
    public void setRealTextOpt() {
        CharSequence lastTargetText = richTextSpannableString == null ?
                (optStyle.getValue() != null ? optStyle.getValue().toString() : "")
                : richTextSpannableString;
        if(richTextSpannableString == null) {
            // In TRANSLATE state the alternate value, when present, replaces the primary value.
            if (nativeSidePropertyTranslateStateOfOpt == DRETextBase.TranslateState.TRANSLATE && optStyle.getAlternateValue() != null) {
                lastTargetText = optStyle.getAlternateValue().toString();
            }
            if (TextUtils.isEmpty(lastTargetText)) {
                lastTargetText = "";
            }
        }
        if (mNative.lastText == lastTargetText && !needRefreshLineHeight) {
            return;
        }
        mNative.lastText = lastTargetText;
        needRefreshLineHeight = false;
        // The rich branch shows the images and picks the movement method from hasClickableSpan,
        // then sets the text synchronously, unlike setRealText.
        if (richTextSpannableString != null && richTextSpannableString instanceof RichTextSpannableString) {
            mNative.setHighlightColor(0);
            ((RichTextSpannableString) richTextSpannableString).showImage(mNative, mContext);
            mNative.enableSelfImplEllipsize(true);

            if (((RichTextSpannableString) richTextSpannableString).hasClickableSpan) {
                mNative.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                mNative.setMovementMethod(null);
            }
            mNative.setText(richTextSpannableString);
        } else {
            String text = (String) lastTargetText;
            // Font size and line height are recomputed from optStyle and the language on each
            // applied update. A NaN line height means plain text.
            Float fontSizePx = DRETextViewOptHelper.INSTANCE.getFontSizePXOpt(
                    optStyle,
                    mNative.isUsedTypefaceByDRELanguage(),
                    this.getContext().pageContext.getLanguage()
            );
            Float lineHeightPx = DRETextViewOptHelper.INSTANCE.getFontLineHeightOpt(optStyle, fontSizePx, mNative.isUsedTypefaceByDRELanguage(), this.getContext().pageContext.getLanguage());
            if (!Float.isNaN(lineHeightPx)) {
                if (mSpannableStringBuilder == null) {
                    mSpannableStringBuilder = new VVLineHeightSpannableStringBuilder();
                }
                String strText = text != null ? text.toString() : "";
                // intValue truncates the size, so for example 14.7 px is passed as 14.
                mSpannableStringBuilder.setContent(splitChar(strText), lineHeightPx, fontSizePx.intValue());
                mNative.setText(mSpannableStringBuilder);
            } else {
                String strText = text != null ? text.toString() : "";
                mNative.setText(splitChar(strText));
            }
            if (DRETextViewOptHelper.INSTANCE.isTextAndTextOverFlowIsStart(this)) {
                mNative.enableSelfImplEllipsize(true);
            } else {
                mNative.enableSelfImplEllipsize(false);
            }
            mNative.setMovementMethod(null);
        }
    }

    /**
     * Callback for generated rich text. It returns without changes when lastText has moved on to
     * another target. Link movement is enabled when any piece carries actionData.
     */
    private void applyRichText(Object targetText, CharSequence spannableString, List<RichTextHelper.RichText> richTextArr) {
        if (mNative.lastText != targetText) {
            return;
        }
        mNative.setText(spannableString);

        boolean hasClickableSpan = false;
        if (richTextArr != null) {
            for (RichTextHelper.RichText richText : richTextArr) {
                if (richText.actionData != null) {
                    hasClickableSpan = true;
                    break;
                }
            }
        }
        if (hasClickableSpan) {
            mNative.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mNative.setMovementMethod(null);
        }
    }

    /**
     * Static forwarder to the private rich-text callback. It adds no logic.
     */
    public static void invokeSetRealTextLambda(DRENativeText _this, Object lastTargetText, CharSequence spannableString, List richTextArr) {
        _this.applyRichText(lastTargetText, spannableString, richTextArr);
    }

    /**
     * Static forwarder to the detached-view cleanup.
     */
    public static void invokeResetLambda(DRENativeText _this) {
        _this.unregisterDetachedView();
    }

    /**
     * Discards the throwable, so callers see no output or rethrow.
     */
    public static void printStackTrace(Throwable trowable) {
        return;
    }

    /**
     * Background and border drawing both delegate to the base class's V2 variants.
     */
    @Override
    public void drawBackgroundColor(Canvas canvas, int viewWidth, int viewHeight, int visibility) {
        super.drawBackgroundColorV2(canvas, viewWidth, viewHeight, visibility);
    }

    @Override
    public void drawBorder(Canvas canvas, int viewWidth, int viewHeight) {
        super.drawBorderV2(canvas, viewWidth, viewHeight);
    }

    /**
     * Resolves a name to a drawable resource, first in the app package and then in the android
     * package. An unknown name yields an empty ShapeDrawable rather than null. A found drawable
     * gets bounds equal to its intrinsic size.
     */
    public class ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            int id = mContext.forViewConstruction().getResources().getIdentifier(source, "drawable", mContext.forViewConstruction().getPackageName());
            if (id == 0) {
                id = mContext.forViewConstruction().getResources().getIdentifier(source, "drawable", "android");
            }
            if (id == 0) {
                return new ShapeDrawable();
            }

            Drawable drawable = mContext.forViewConstruction().getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    }
}
