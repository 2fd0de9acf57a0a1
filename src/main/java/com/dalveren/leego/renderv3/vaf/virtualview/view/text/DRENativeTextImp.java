/*
 * Provides the Android TextView that draws a virtual text node on screen. It paints the bound
 * view's background and border around the text, drawing the text either through TextView or
 * through its own character-by-character wrapping when clipping is on. It also exports debug
 * properties for the layout inspector. Through VVNotifyCenter it can subscribe to video progress
 * events and replace its text with the reported time. setVirtualView must run before
 * registerVVNodeCallback, and unRegisterEventManager expects that virtual view to still be set.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.render.common.IVVCallback;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.DREFlexLayoutInside;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXSubscribeInfo;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.VideoProgressUpdateData;

import java.util.List;

@SuppressLint("AppCompatCustomView")
public class DRENativeTextImp extends EllipsizeTextView implements IContainer<DREViewBase> {
    /**
     * Held here instead of passed to View.setBackgroundColor; onDraw paints it through the virtual
     * view, so it is painted only while one is bound.
     */
    private int mBackgroundColor = 0;
    private DREViewBase mView;
    /**
     * Mirrors the last color given to setTextColor, because drawClip sets the shared paint's color
     * itself before drawing.
     */
    private int textColor = Color.BLACK;
    /**
     * When true, onDraw draws the text through drawClip instead of TextView's own layout.
     */
    public boolean isClip;
    /**
     * Stays null until setTypeface sees a typeface from the page language; this class sets it only
     * to true and never back.
     */
    private Boolean usedTypefaceByDRELanguage = null;
    public Object lastText;
    public DRETextBase.TranslateState lastTranslateState;
    /**
     * Built lazily by registerVVNodeCallback and nulled by unRegisterEventManager; the same
     * instance is needed to remove the listener that was added.
     */
    private IVVCallback updateProgressTime = null;

    @Override
    public void destroy() {

    }

    public DRENativeTextImp(Context context) {
        super(context);
        // Anti-aliasing on the shared paint also applies to the text drawn by drawClip.
        getPaint().setAntiAlias(true);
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
    public void setBackgroundColor(int color) {
        // Deliberately skips the View background; the color is used only in onDraw.
        mBackgroundColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no virtual view bound, the plain TextView drawing runs and background, border and
        // clipping are skipped.
        if (mView == null) {
            super.onDraw(canvas);
            return;
        }
        // Background first, then text, then border, so the border is painted over the text; sizes
        // come from the canvas, not the view.
        mView.drawBackgroundColor(canvas, mBackgroundColor, canvas.getWidth(),
                canvas.getHeight());
        if (isClip) {
            drawClip(canvas);
        } else {
            super.onDraw(canvas);
        }
        mView.drawBorder(canvas, canvas.getWidth(), canvas.getHeight());
    }

    /**
     * Wraps by whole characters: each character is appended and the line measured, and when it
     * overflows, the line minus that character is drawn and the character starts the next line.
     * Example: width 100 and "abcde" at 30 px each: "abcd" measures 120, so "abc" is drawn and "d"
     * begins line two. Lines past getMaxLines are dropped with no ellipsis.
     */
    private void drawClip(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(textColor);
        String text = this.getText().toString();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft();
        // Centers the first baseline in a line of height getLineHeight: half the line, plus half
        // the font height, minus the descent below the baseline.
        float startY = getPaddingTop() + getLineHeight() / 2f
                + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        int maxLineCount =  getMaxLines();
        int lineCount = 0;
        StringBuilder lineChars = new StringBuilder();
        int i = 0;
        while (i < text.length() && lineCount < maxLineCount) {
            char c = text.charAt(i);
            lineChars.append(c);
            String lineText = lineChars.toString();
            float lineWidth = paint.measureText(lineText);
            if (lineWidth > width) {
                String drawText = lineChars.substring(0, lineChars.length() - 1);
                lineCount++;
                canvas.drawText(drawText, startX, startY, paint);
                lineChars.setLength(0);
                // On the last allowed line the overflowing character is not carried over, so
                // lineChars stays empty and the loop ends.
                if (lineCount < maxLineCount) {
                    lineChars.append(c);
                    startY = startY + (fontMetrics.bottom - fontMetrics.top);
                }
            }
            i++;
        }
        // Draws the text left after the loop, which is always narrower than the width; nothing is
        // left over if the line limit stopped the loop.
        if (lineChars.length() > 0) {
            canvas.drawText(lineChars.toString(), startX, startY, paint);
        }
    }

    public void setTextClipOverflow(boolean isClip) {
        this.isClip = isClip;
    }

    public Boolean isUsedTypefaceByDRELanguage() {
        // A null flag is reported as false.
        return usedTypefaceByDRELanguage == null ? Boolean.FALSE : usedTypefaceByDRELanguage;
    }

    /**
     * Exported for the view hierarchy debugger under category "DRE", like the getters below.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodeId() {
        if (mView == null) {
            return null;
        }
        return mView.getTemplateNode().getNodeId() +": VV "+ mView.getTemplateNode().getDataBinding().toString();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        if (mView == null) {
            return null;
        }
        return mView.getLayoutInfo();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        if (mView == null) {
            return null;
        }
        return mView.getNodePath();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNotFlattenedReason() {
        if (mView == null)
        {
            return null;
        }
        return mView.getNotFlattenedReason() + " isRichTextType = " + mView.getTemplateNode().getLayer().isRichTextType();
    }

    /**
     * Silently does nothing without a virtual view, its context, or the notify service.
     */
    public void registerVVNodeCallback() {
        if (mView == null || mView.getContext() == null) {
            return;
        }
        VVNotifyCenter service = mView.getContext().getService(VVNotifyCenter.class);
        if (service != null) {
            if (updateProgressTime == null)
                updateProgressTime = new IVVCallback() {
                    // onVideoProgressTimeUpdate
                    @Override
                    public Object call(Object... params) {
                        try {
                            // params[0] must equal this page's id and params[1] must be the
                            // progress payload; the text is replaced for each subscription whose
                            // event type and nid match the payload's observable name and observer
                            // nid.
                            if (params != null && params.length > 0 && params[0] instanceof Long
                                    && ((Long) params[0]).longValue() == mView.getContext().getPageId()
                                    && params[1] instanceof VideoProgressUpdateData) {
                                List<GXSubscribeInfo> subscribeProperty
                                        = mView.style.subscribeProperty;
                                if (subscribeProperty != null && !subscribeProperty.isEmpty()) {
                                    VideoProgressUpdateData videoProgressUpdateData
                                            = (VideoProgressUpdateData) params[1];
                                    for (GXSubscribeInfo subscribeInfo : subscribeProperty) {
                                        if (TextUtils.equals(subscribeInfo.getEventType(),
                                                videoProgressUpdateData.getObservableName())
                                                && TextUtils.equals(subscribeInfo.getNid(),
                                                videoProgressUpdateData.getObserverNid())) {
                                            setText(videoProgressUpdateData.getCurrentTime());
                                        }
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            // Errors are printed and swallowed so that a malformed event does not
                            // propagate back into the notify center.
                            exception.printStackTrace();
                        }
                        return null;
                    }
                };
            service.addEventListener("onVideoProgressTimeUpdate", updateProgressTime);
        }
    }

    public void unRegisterEventManager() {
        VVNotifyCenter service = mView.getContext().getService(VVNotifyCenter.class);
        if (service != null) {
            if (updateProgressTime != null)
                service.removeEventListener("onVideoProgressTimeUpdate", updateProgressTime);
            // Clearing the field makes the next registerVVNodeCallback build a fresh callback.
            updateProgressTime = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events are not consumed, so a scrolling parent can take them; all other actions go
        // to TextView.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void attachViews() {

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Captured before super.setText, so the comparison below sees the old content.
        CharSequence previousText = getText();
        super.setText(text, type);
        // Only a flex-layout parent gets a relayout, and only when the characters actually differ,
        // since new text can change the measured size.
        if (mView != null && mView.getParent() instanceof DREFlexLayoutInside && !TextUtils.equals(text, previousText)) {
                requestLayout();
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Recorded for drawClip.
        textColor = color;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        // A null typeface, or one not from the page language, leaves the flag as it was.
        if (typeface !=null) {
            DREFlexBase dreView = getVirtualView();
            if (dreView != null && dreView.getContext() != null) {
                if (dreView.getContext().pageContext != null) {
                    DRELanguage language = dreView.getContext().pageContext.getLanguage();
                    if (language != null) {
                        boolean fromDRELanguage = TextStyleConfig.INSTANCE.isTypefaceFromDRELanguage(
                                language, typeface);
                        if (fromDRELanguage) {
                            usedTypefaceByDRELanguage = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the virtual view and reports false whatever the outcome.
     */
    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        if (mView != null) {
            mView.checkAndRebindImpression(impressionManager);
        }
        return false;
    }
}
