/*
 * Binds an input virtual view to a native editable text widget and turns edits, focus changes and
 * IME actions into events sent through the page's event manager. createNativeView gets the widget
 * in this order: the per-node cache, then the async view creator, and only as a last resort a new
 * widget. onParseValueFinished then applies properties along one of two paths, chosen by
 * optRender(): one reads the inputModel fields, the other reads optStyle. Both paths remove the
 * shared text watcher before writing the value and add it back afterwards, so programmatic text
 * updates emit no change event. swapNativeView clears listeners when widgets trade places.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.util.SafeRunnable;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.util.DRETextUtil;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextViewOptHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.TypeFaceUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;

public class DRENativeInput extends DREInputBase {

    public DRENativeInputImp mNative;

    /**
     * One shared instance. Each property pass removes it and then adds it again, so it stays
     * registered only once on the widget.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {

            // Deferred with post, so the event leaves after the current edit has finished; s is
            // read only when the runnable runs.
            mNative.post(new SafeRunnable() {
                @Override
                public void runMethod() {
                    DREViewBase target = mNative.getVirtualView();
                    EventData eventData = EventData.obtainData(mContext, DRENativeInput.this);
                    // Text areas also report their line count from the current layout. If the
                    // widget or its layout is missing, the count stays 1 and the problem is
                    // reported.
                    if (target instanceof DRENativeTextArea) {
                        int lines = 1;
                        DRENativeInputImp nInput = mNative;
                        if (nInput != null && nInput.getLayout() != null) {
                            lines = mNative.getLayout().getLineCount();
                            DRELogger.INSTANCE.isLogEnable();
                        } else {
                            ExceptionReporter.INSTANCE.report(new Exception("DRENativeInputafterTextChanged: mNative or mNative.getLayout() is null"));
                        }

                        eventData.paramMap.put("lines", lines);
                    }
                    eventData.paramMap.put("text", s.toString());
                    // Event 13 carries "text" and, for text areas only, "lines".
                    mContext.getEventManager().emitEvent(13, eventData);
                }
            });
        }
    };

    public DRENativeInput(VafContext context, DREViewCache cache) {
        super(context, cache);
    }

    @Override
    public void createNativeView(Context context) {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("new NativeInputImp");
        }

        // A view built from a template first tries to reuse a widget cached under its node path.
        if (templateNode != null) {
            mNative = (DRENativeInputImp) mContext.getViewManager().getNativeView(getNodePath());
        }

        if (mNative == null) {
            mNative = (DRENativeInputImp) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(DRENativeInputImp.class);
        }

        // Only a freshly built widget adds to the page's view count, and it is themed with
        // EditTextTheme.
        if (mNative == null) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new ImageView");
            }
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new DRENativeInputImp(new ContextThemeWrapper(context, R.style.EditTextTheme));
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }

        // This back-link lets the widget's drawing, impression and autofocus logic reach this
        // virtual view.
        mNative.setVirtualView(this);

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        if (isSupportSingleLine) {
            mNative.setSingleLine();
        }
        // Ellipsizing at the end is applied on every pass; single-line mode is applied only when
        // it is supported.
        mNative.setEllipsize(TextUtils.TruncateAt.END);
        if (mContext.optRender()) {
            // In optimized rendering with no optStyle, nothing is applied, and that includes the
            // listeners.
            if (optStyle == null) {
                return;
            }
            setNativeInputPropertyOpt();
        } else {
            if (TextUtils.isEmpty(inputModel.mPlaceholder)) {
                mNative.setHint(null);
            } else {
                mNative.setHint(inputModel.mPlaceholder);
            }

            if (!TextUtils.isEmpty(inputModel.mBusinessIdentifier)) {
                mNative.setBusinessIdentifier(inputModel.mBusinessIdentifier);
            }
            
            mNative.enableClipboardTracking(inputModel.mEnableClipboardTracking);
            mNative.setHintTextColor(inputModel.mPlaceholderTextColor);
            mNative.removeTextChangedListener(mTextWatcher);
            // The text is written only when it differs, so an unchanged value keeps the user's
            // cursor. A non-empty value puts the cursor at its end, for example "abc" leaves the
            // selection at 3.
            if (!TextUtils.equals(mNative.getText(), inputModel.mValue)) {
                if (TextUtils.isEmpty(inputModel.mValue)) {
                    mNative.setText("");
                } else {
                    mNative.setText(inputModel.mValue);
                    mNative.setSelection(inputModel.mValue.length());
                }
            }
            mNative.setTextColor(inputModel.mTextColor);
            DRELanguage language = mContext.pageContext.getLanguage();
            mNative.setPaintFlags(mNative.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
            // A typeface for the page language comes first. Without one, on API levels below 28
            // the font is bold only when mFontWeight is the DEFAULT_BOLD instance; on 28 and above
            // the numeric weight comes from mFontWeightOriginal and the face is never italic.
            if (!TextUtils.isEmpty(inputModel.mFontFamily)) {
                Typeface typeface = null;
                if (language != null) {
                    typeface = TextStyleConfig.INSTANCE.obtainTypefaceByFontFamily(mContext.getApplicationContext(), language, inputModel.mFontFamily);
                }
                if (typeface == null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        typeface = Typeface.create(inputModel.mFontFamily, inputModel.mFontWeight == Typeface.DEFAULT_BOLD ? Typeface.BOLD : Typeface.NORMAL);
                    } else {
                        typeface = Typeface.create(TextUtils.isEmpty(inputModel.mFontFamily) ? Typeface.DEFAULT : Typeface.create(inputModel.mFontFamily, Typeface.NORMAL), DRETextUtil.INSTANCE.getFontWeightOriginal(inputModel.mFontWeightOriginal), false);
                    }
                }
                mNative.setTypeface(typeface);
            } else if (inputModel.mFontWeight != null) {
                boolean setTypeface = false;
                if (language != null && !TextUtils.isEmpty(inputModel.mFontWeightOriginal)) {
                    Typeface typeface = TextStyleConfig.INSTANCE.obtainTypefaceByFontWeight(mContext.getApplicationContext(), language, inputModel.mFontWeightOriginal);
                    if (typeface != null) {
                        setTypeface = true;
                        mNative.setTypeface(typeface);
                    }
                }
                if (!setTypeface) {
                    mNative.setTypeface(inputModel.mFontWeight);
                }
            }
            // This comes after the typeface is set, so isUsedTypefaceByDRELanguage reflects the
            // typeface chosen above before mFontSize is applied.
            DRETextViewOptHelper.INSTANCE.modifyFontSizePXOfDREInput(isFontSizeFromBinding(), inputModel, mNative.isUsedTypefaceByDRELanguage(), language);
            mNative.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputModel.mFontSize);
            // A line spacing multiplier is applied only when the current typeface came from the
            // page language.
            if (language != null && mNative.isUsedTypefaceByDRELanguage()) {
                Float multiple = TextStyleConfig.INSTANCE.getSupplementFontLineHeightMultiple(language);
                if (multiple != null) {
                    mNative.setLineSpacing(0, multiple);
                }
            }
            mNative.setFocusableInTouchMode(true);
            // On focus gain the cursor moves to the end and the keyboard is shown; on loss the
            // keyboard is hidden. Event 12 (gain) or 15 (loss) is then posted with the text
            // captured at that moment.
            mNative.setOnFocusChangeListener((v, hasFocus) -> {
                String textStr = mNative.getText() == null ? "" : mNative.getText().toString();
                if (hasFocus) {
                    mNative.setSelection(textStr.length());
                }
                if (hasFocus) {
                    mNative.showSoftKeyboard();
                } else {
                    mNative.hideSoftKeyboard();
                }
                EventData eventData = EventData.obtainData(mContext, DRENativeInput.this);

                eventData.paramMap.put("text", textStr);
                mNative.post(() -> {
                    if (hasFocus) {
                        mContext.getEventManager().emitEvent(12, eventData);
                    } else {
                        mContext.getEventManager().emitEvent(15, eventData);
                    }
                });
            });

            mNative.addTextChangedListener(mTextWatcher);
            mNative.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                // An actionId whose action bits under IME_MASK_ACTION (0xff) are zero but which is
                // not zero itself, for example a flag-only value, is consumed with no event. A
                // plain IME_NULL, such as the Enter key, still submits.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_NULL && actionId != EditorInfo.IME_NULL) {
                    return true;
                }

                final EventData eventData = EventData.obtainData(mContext, DRENativeInput.this);
                String textStr = v.getText() != null ? v.getText().toString() : "";
                eventData.paramMap.put("text", textStr);
                // The tracking record is added right away, while event 14 is posted for later.
                addDreTrackingDataForView(14, "submit", "submit");
                mNative.post(() -> emitSubmitEvent(DRENativeInput.this, eventData));

                // Returning true only for NEXT and PREVIOUS consumes those actions, so the default
                // focus move does not happen. Other actions, such as DONE, fall through to the
                // widget's default handling.
                return actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_PREVIOUS;
            });

            // The IME options set here are replaced by mReturnKeyType at the end of this method;
            // the numeric input type stays.
            if (inputModel.mTypeEnum == TypeEnum.NUMBER) {
                mNative.setInputType(InputType.TYPE_CLASS_NUMBER);
                mNative.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            mNative.setGravity(style.gravity);
            // A positive text indent replaces only the left padding; the other three sides are
            // kept.
            if (inputModel.mTextIndent > 0) {
                int paddingTop = mNative.getPaddingTop();
                int paddingRight = mNative.getPaddingRight();
                int paddingBottom = mNative.getPaddingBottom();
                mNative.setPadding(inputModel.mTextIndent, paddingTop, paddingRight, paddingBottom);
            }
            // This runs after the font handling above, so when mTypeFace is present it decides the
            // final typeface.
            if (inputModel.mTypeFace != null) {
                TypeFaceUtils.setUpTypeface(mNative, inputModel.mTypeFace);
            }
            mNative.setImeOptions(inputModel.mReturnKeyType);
        }
    }

    /**
     * Works like the inputModel path but reads optStyle. Defaults here are black text,
     * CENTER_VERTICAL|LEFT gravity and return key type 0. This path sets no business identifier,
     * clipboard tracking or language line spacing.
     */
    private void setNativeInputPropertyOpt() {
        DRELanguage language = mContext.pageContext.getLanguage();
        if (TextUtils.isEmpty(optStyle.getPlaceholder())) {
            mNative.setHint(null);
        } else {
            mNative.setHint(optStyle.getPlaceholder());
        }

        mNative.setHintTextColor(mPlaceholderTextColor);

        mNative.removeTextChangedListener(mTextWatcher);

        String text = "";
        // The value may be any object and is converted with toString; null becomes an empty
        // string.
        if (optStyle.getValue() != null) {
            text = optStyle.getValue().toString();
        }

        if (!TextUtils.equals(mNative.getText(), text)) {
            if (TextUtils.isEmpty(text)) {
                mNative.setText("");
            } else {
                mNative.setText(text);
                mNative.setSelection(text.length());
            }
        }
        mNative.setTextColor(optStyle.getFontColor() != null ? optStyle.getFontColor().value(mContext.forViewConstruction()) : Color.BLACK);
        mNative.setPaintFlags(mNative.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
        String fontFamily = null;
        if (optStyle.getFontFamily() != null) {
            fontFamily = optStyle.getFontFamily();
        }
        Typeface typefaceByFontWeight = DRETextViewOptHelper.INSTANCE.getTypeFaceByFontWeightFromFontWeightOriginalOpt(optStyle, language);
        if (typefaceByFontWeight == null) {
            typefaceByFontWeight = DRETextViewOptHelper.INSTANCE.getDefaultFontWeightTypefaceValue(language);
        }
        // A font family takes precedence. If its lookup fails, the language's default weight
        // typeface is used rather than the weight-specific one.
        if (!TextUtils.isEmpty(fontFamily)) {
            Typeface typeFaceByFontFamily = DRETextViewOptHelper.INSTANCE.getTypeFaceByFontFamilyOpt(optStyle, language);
            if (typeFaceByFontFamily != null) {
                mNative.setTypeface(typeFaceByFontFamily);
            } else {
                mNative.setTypeface(DRETextViewOptHelper.INSTANCE.getDefaultFontWeightTypefaceValue(language));
            }
        } else if (typefaceByFontWeight != null) {
            mNative.setTypeface(typefaceByFontWeight);
        }

        float fontSize = DRETextViewOptHelper.INSTANCE.getFontSizePXOpt(optStyle, mNative.isUsedTypefaceByDRELanguage(), language);
        // The size is truncated to whole pixels, for example 14.7 becomes 14.
        mNative.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize);
        mNative.setFocusableInTouchMode(true);
        mNative.setOnFocusChangeListener((v, hasFocus) -> {
            String textStr = mNative.getText() == null ? "" : mNative.getText().toString();
            if (hasFocus) {
                mNative.setSelection(textStr.length());
            }

            if (hasFocus) {
                mNative.showSoftKeyboard();
            } else {
                mNative.hideSoftKeyboard();
            }

            EventData eventData = EventData.obtainData(mContext, DRENativeInput.this);

            eventData.paramMap.put("text", textStr);

            mNative.post(() -> {
                if (hasFocus) {
                    mContext.getEventManager().emitEvent(12, eventData);
                } else {
                    mContext.getEventManager().emitEvent(15, eventData);
                }
            });

        });

        mNative.addTextChangedListener(mTextWatcher);
        mNative.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_NULL && actionId != EditorInfo.IME_NULL) {
                return true;
            }

            final EventData eventData = EventData.obtainData(mContext, DRENativeInput.this);

            String textStr = v.getText() != null ? v.getText().toString() : "";
            eventData.paramMap.put("text", textStr);

            addDreTrackingDataForView(14, "submit", "submit");

            mNative.post(() -> emitSubmitEventOpt(DRENativeInput.this, eventData));

            return actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_PREVIOUS;
        });

        // A missing type is parsed as an empty string.
        TypeEnum typeEnum = TypeEnum.parse(optStyle.getType() != null ? optStyle.getType() : "");
        if (typeEnum == TypeEnum.NUMBER) {
            mNative.setInputType(InputType.TYPE_CLASS_NUMBER);
            mNative.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        if (getOptStyle() != null && getOptStyle().getFontTextAlign() != null) {
            gravity = getOptStyle().getFontTextAlign();
        }
        mNative.setGravity(gravity);

        int textIndent = optStyle.getTextIndent() != null ? (int) optStyle.getTextIndent().getValueFloat() : 0;

        if (textIndent > 0) {
            int paddingTop = mNative.getPaddingTop();
            int paddingRight = mNative.getPaddingRight();
            int paddingBottom = mNative.getPaddingBottom();
            mNative.setPadding(textIndent, paddingTop, paddingRight, paddingBottom);
        }

        // This runs last, so it overrides the DONE option set for number inputs; a null return key
        // type becomes 0.
        mNative.setImeOptions(optStyle.getReturnKeyType() != null ? optStyle.getReturnKeyType() : 0);
    }

    public static void emitSubmitEventOpt(DRENativeInput target, EventData eventData) {
        target.mContext.getEventManager().emitEvent(14, eventData);
    }

    /**
     * Sends event 14 through the target's own context.
     */
    public static void emitSubmitEvent(DRENativeInput target, EventData eventData) {
        target.mContext.getEventManager().emitEvent(14, eventData);
    }


    /**
     * Also shows the soft keyboard through requestFocusInternal. Returns false when no widget is
     * bound.
     */
    public boolean requestFocus() {
        if (mNative != null) {
            return mNative.requestFocusInternal();
        }
        return false;
    }

    @Override
    public void setNativeView(View view) {
        // The widget is stored even when null; the back-link is set only on a non-null widget.
        mNative = (DRENativeInputImp) view;
        if (mNative != null) {
            mNative.setVirtualView(this);
        }
    }

    @Override
    public void swapNativeView(DREViewBase newBase) {
        // Swapping with itself is a no-op, which avoids stripping its own listeners.
        if (newBase == this) {
            return;
        }
        super.swapNativeView(newBase);
        // Clears focus and editor listeners on the widget this view holds after the base swap, and
        // removes newBase's watcher from it. These are set again only when onParseValueFinished
        // runs. newBase must be a DRENativeInput.
        DRENativeInputImp nativeView = (DRENativeInputImp) getNativeView();
        if (nativeView != null) {
            nativeView.setOnFocusChangeListener(null);
            nativeView.setOnEditorActionListener(null);
            nativeView.removeTextChangedListener(((DRENativeInput)newBase).mTextWatcher);
        }
    }

    /**
     * Requires a bound widget; the baseline comes straight from it.
     */
    @Override
    public int getComBaseline() {
        return mNative.getBaseline();
    }

    @Override
    public View getNativeView() {
        return mNative;
    }
}
