/*
 * An AppCompat edit text that serves as the widget behind an input virtual view. It draws that
 * view's background and border around its own text, takes focus on attach when the template asks,
 * shows and hides the soft keyboard, passes clipboard tracking settings to a delegate and records
 * whether its typeface came from the page language. The back-link set through setVirtualView is
 * read by drawing, impression, attach and typeface code.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.dalveren.datacollection.clipboard.component.ClipboardTrackingEditTextDelegate;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;

public class DRENativeInputImp extends AppCompatEditText implements IContainer<DREViewBase> {
    /**
     * Fetched once in the constructor; the keyboard methods check it for null.
     */
    private final InputMethodManager mInputMethodManager;

    public DRENativeInputImp(@NonNull Context context) {
        super(context);
        // If the delegate fails to build, the failure is reported and delegate stays null, so the
        // clipboard methods below do nothing.
        try {
            this.delegate = new ClipboardTrackingEditTextDelegate(this);
            delegate.enableClipboardTracking(true);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private DREViewBase mView;
    private int mBackgroundColor = Color.TRANSPARENT;

    private ClipboardTrackingEditTextDelegate delegate;

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        return mView == null ? null : mView.getLayoutInfo();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNotFlattenedReason() {
        return mView == null ? null : mView.getNotFlattenedReason();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        return mView == null ? null : mView.getNodePath();
    }

    @Override
    public void setVirtualView(DREViewBase view) {
        mView = view;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mView;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void attachViews() {
    }

    @Override
    public void destroy() {

    }

    /**
     * The color is stored instead of being passed to super, and onDraw draws it through the
     * virtual view.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Needs mView set before the first draw. The background goes under the text and the border
        // over it.
        mView.drawBackgroundColor(canvas, mBackgroundColor, canvas.getWidth(), canvas.getHeight());
        super.onDraw(canvas);
        // For right or centered horizontal gravity with vertical centering, this cancels the
        // scroll offset, so the border lands on the visible bounds instead of moving with scrolled
        // text.
        if (getGravity() == (Gravity.RIGHT + Gravity.CENTER_VERTICAL) || getGravity() == (Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL)) {
            canvas.translate(getScrollX(), getScrollY());
        }
        mView.drawBorder(canvas, canvas.getWidth(), canvas.getHeight());
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        mView.checkAndRebindImpression(impressionManager);
        // Always returns false after passing the call on to the virtual view.
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The autofocus flag comes from the final CSS style in optimized rendering, or from
        // inputModel otherwise.
        boolean shouldAutoFocus = false;
        if (mView != null) {
            if (mView.getContext().optRender()) {
                shouldAutoFocus = Boolean.TRUE.equals(mView.getTemplateNode().getFinalCss().getStyle().getAutoFocus());
            } else {
                shouldAutoFocus = (((DREInputBase) mView).inputModel.mAutofocus);
            }
        }
        if (mView instanceof DREInputBase && shouldAutoFocus) {
            // Posted so the focus request runs after attachment completes.
            post(new Runnable() {
                @Override
                public void run() {
                    requestFocusInternal();
                }
            });
        }
    }

    public boolean showSoftKeyboard() {
        if (mInputMethodManager == null) {
            return false;
        }
        return mInputMethodManager.showSoftInput(this, 0);
    }

    public void hideSoftKeyboard() {

        IBinder token = getWindowToken();
        if (token != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * 设置业务标识符
     */
    public void setBusinessIdentifier(String identifier) {
        try {
            if (this.delegate == null) return;
            delegate.setBusinessIdentifier(identifier);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
    }

    /**
     * 启用剪切板自动上报
     */
    public void enableClipboardTracking(boolean enable) {
        try {

            if (this.delegate == null) return;

            delegate.enableClipboardTracking(enable);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
    }

    private Boolean usedTypefaceByDRELanguage = null;

    /**
     * Null reads as false. Only setTypeface assigns it, and only ever to true, so once set it
     * stays true.
     */
    public Boolean isUsedTypefaceByDRELanguage() {
        return usedTypefaceByDRELanguage == null ? Boolean.FALSE : usedTypefaceByDRELanguage;
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (tf != null && mView != null && mView.getContext() != null && mView.getContext().pageContext != null) {
            DRELanguage language = mView.getContext().pageContext.getLanguage();
            if (language != null && TextStyleConfig.INSTANCE.isTypefaceFromDRELanguage(language, tf)) {
                usedTypefaceByDRELanguage = Boolean.TRUE;
            }
        }
    }

    /**
     * Requests focus downward and shows the keyboard whether or not focus was granted.
     */
    public boolean requestFocusInternal() {
        setFocusableInTouchMode(true);
        boolean focused = super.requestFocus(View.FOCUS_DOWN, null);
        showSoftKeyboard();
        return focused;
    }
}
