/*
 * An ImageSpan that places its drawable inside a line of text, with two extra vertical alignments
 * (text top and text center), optional scale-matrix drawing and tint for bitmap drawables, a
 * background fill and rounded-corner clipping. getSize reports the width and, for the extra
 * alignments or when a scale type is set, rewrites the line's font metrics so the line fits the
 * image height. draw then computes the vertical offset from font metrics taken at mTextSize. For
 * animated drawables, the span sets itself as the Drawable.Callback and invalidates a weakly held
 * TextView on each frame, and start and stop drive the animation.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.libra.ScreenUtils;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;

import text.AppHelper;

import java.lang.ref.WeakReference;

public class ImageSpanEx extends ImageSpan implements Drawable.Callback {

    /**
     * Held weakly so the span does not keep the view alive. It stays null until a view is given to
     * the constructor or to start, and while it is null getCachedDrawable does not hook the
     * animation callback.
     */
    private WeakReference<TextView> weakTextView;

    private int mImageWidth;
    private int mImageHeight;
    private String mScaleType;
    /**
     * Only a positive textSize in setParams replaces this value. draw uses it in place of the
     * paint's own size when it measures font metrics for placement.
     */
    private int mTextSize = ScreenUtils.a(14.0);
    private int mTintColor = 0;  // 0 表示不着色
    /**
     * Colour 0 is fully transparent, so by default the background fill drawn under the image is
     * invisible.
     */
    private int mBackgroundColor = 0;
    /**
     * One radius is used for all eight corner values of the clip path and for the background; 0
     * gives square corners.
     */
    private int mBorderRadius = 0;

    /**
     * Reused on every draw; only its colour is set each time.
     */
    private Paint mBackgroundPaint = new Paint();
    /**
     * 上下居中
     */
    public static final int ALIGN_TEXT_CENTER = 4;
    /**
     * 上下居上
     */
    public static final int ALIGN_TEXT_TOP = 3;

    public ImageSpanEx(@NonNull Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }

    public ImageSpanEx(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public ImageSpanEx(TextView view, @NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
        if(view != null){
            this.weakTextView = new WeakReference(view);
        }
    }

    /**
     * Weak cache of the drawable. If the drawable has been collected, getCachedDrawable fetches it
     * again from getDrawable.
     */
    private WeakReference<Drawable> mDrawableRef;

    /**
     * Returns the cached drawable. For Animatable drawables, once a text view is known, it
     * registers this span as the callback so each frame reaches invalidateDrawable and redraws the
     * view. The check against the current callback avoids setting it again on every call.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }
        //修复动态图不移动的问题
        if(d instanceof Animatable){
            if(weakTextView != null && weakTextView.get() != null && d.getCallback() != this){
                d.setCallback(this);
            }
        }
        return d;
    }

    /**
     * 图片绘制
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        // The paint is shared with text layout, so its size is saved here and restored after the
        // offset is computed.
        float textSizeOld = paint.getTextSize();

        paint.setTextSize(mTextSize);
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Default case, used for example by ALIGN_BOTTOM: the image bottom sits at the text
        // descent below baseline y. With y=40, descent=4 and height=20, transY=24.
        int transY = y + metricsInt.descent - b.getBounds().height();
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // The image bottom sits one descent above the line bottom. The descent here is still
            // measured at mTextSize.
            transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_TEXT_TOP) {
            // Ascent is negative, so with y=40, ascent=-16 and descent=4, the image top lands at
            // 28.
            transY = y + metricsInt.descent + metricsInt.ascent;
        } else if(mVerticalAlignment == ALIGN_TEXT_CENTER) {
            // Centres the image on the midpoint of ascent and descent. With y=40, ascent=-16,
            // descent=4 and height 20: -6+40-10=24.
            transY = (metricsInt.ascent + metricsInt.descent) / 2 + y - b.getBounds().height() / 2;
        }

        canvas.translate(x, transY);
        paint.setTextSize(textSizeOld);

        // The matrix path applies only to bitmap drawables with a scale type; everything else
        // falls through to b.draw.
        if (mScaleType != null && b instanceof BitmapDrawable) {
            int w = b.getIntrinsicWidth();
            int h = b.getIntrinsicHeight();
            int dw = b.getBounds().width();
            int dh = b.getBounds().height();
            Matrix matrix = DrawableScaleType.INSTANCE.getScaleMatrix(mScaleType, w, h, dw, dh);
            if (matrix != null) {
                BitmapDrawable drawableEx = (BitmapDrawable) b;
                Paint paintEx = drawableEx.getPaint();
                // Tint applies only when the bitmap paint has no filter of its own. It is set on a
                // copy, so the drawable's own paint is not changed.
                if(paintEx.getColorFilter() == null && mTintColor != 0) {
                    Paint paint1 = new Paint(paintEx);
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(mTintColor, PorterDuff.Mode.SRC_ATOP);
                    paint1.setColorFilter(porterDuffColorFilter);
                    paintEx = paint1;
                }

                //增加圆角支持
                Path mPath = new Path();
                // The clip is set before the background and the bitmap so that both get the
                // rounded corners.
                RectF r1 = new RectF(b.getBounds());
                float[] corners = new float[8];
                corners[0] = mBorderRadius;
                corners[1] = mBorderRadius;
                corners[2] = mBorderRadius;
                corners[3] = mBorderRadius;
                corners[4] = mBorderRadius;
                corners[5] = mBorderRadius;
                corners[6] = mBorderRadius;
                corners[7] = mBorderRadius;
                mPath.addRoundRect(r1, corners, Path.Direction.CW);
                canvas.clipPath(mPath);

                mBackgroundPaint.setColor(mBackgroundColor);
                RectF rectF0 = new RectF(b.getBounds());
                canvas.drawRoundRect(rectF0, mBorderRadius, mBorderRadius, mBackgroundPaint);

                canvas.drawBitmap(drawableEx.getBitmap(), matrix, paintEx);
                // Undoes the translate and clip; it must run before the early return to pair with
                // the save.
                canvas.restore();
                return;
            }
        }

        //增加圆角支持
        Path mPath = new Path();
        RectF r1 = new RectF(b.getBounds());
        float[] corners = new float[8];
        corners[0] = mBorderRadius;
        corners[1] = mBorderRadius;
        corners[2] = mBorderRadius;
        corners[3] = mBorderRadius;
        corners[4] = mBorderRadius;
        corners[5] = mBorderRadius;
        corners[6] = mBorderRadius;
        corners[7] = mBorderRadius;
        mPath.addRoundRect(r1, corners, Path.Direction.CW);
        canvas.clipPath(mPath);

        mBackgroundPaint.setColor(mBackgroundColor);
        RectF rectF0 = new RectF(b.getBounds());
        canvas.drawRoundRect(rectF0, mBorderRadius, mBorderRadius, mBackgroundPaint);
        // On this path the drawable draws into its own bounds, and mTintColor is not applied.
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * 对齐处理
     */
    @Override
    public int getSize(Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {
        // Custom metrics apply only when a scale type is set or the alignment is neither bottom
        // nor baseline; otherwise the ImageSpan default is used.
        if(mScaleType != null || (mVerticalAlignment != ALIGN_BOTTOM && mVerticalAlignment != ALIGN_BASELINE)){
            Drawable d = getCachedDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom;
                int drHeight = rect.height();

                if (mVerticalAlignment == ALIGN_TEXT_TOP) {
                    // Top case: the line's ascent/top and descent/bottom are set so the line spans
                    // exactly the image height. With ascent -16, descent 4 and an incoming
                    // fm.descent of 4, top=-6-4=-10 and bottom=10 for a 20px image.
                    int top = (int) ((fmPaint.descent + fmPaint.ascent) / 2f) - fm.descent;
                    fm.ascent = top;
                    fm.top = top;
                    fm.bottom = top + drHeight;
                    fm.descent = top + drHeight;
                } else {
                    // Centre case: with ascent -16, descent 4 and drHeight 20, top=-6-10=-16 and
                    // bottom=4. drHeight/2 is integer division.
                    int top = (int) ((fmPaint.descent + fmPaint.ascent) / 2f - drHeight / 2);
                    fm.ascent = top;
                    fm.top = top;
                    fm.bottom = top + drHeight;
                    fm.descent = top + drHeight;
                }
            }

            // The reported advance is bounds.right, which equals the image width only when
            // bounds.left is 0.
            return rect.right;
        } else {
            return super.getSize(paint, text, start, end, fm);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        if (weakTextView != null) {
            TextView textView = weakTextView.get();
            // Redraws only while attached; frames arriving after the view has been collected or
            // detached are dropped.
            if (textView != null && textView.isAttachedToWindow()) {
                textView.invalidate();
            }
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

    }

    /**
     * textSize is ignored unless positive; every other value is replaced as given, and a null
     * scaleType turns off the matrix path in draw.
     */
    public void setParams(int textSize, String scaleType, int imageWidth, int imageHeight, int backgroundColor, int borderRadius) {
        if (textSize > 0){
            this.mTextSize = textSize;
        }
        this.mScaleType = scaleType;
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
        this.mBackgroundColor = backgroundColor;
        this.mBorderRadius = borderRadius;
    }

    public void setTintColor(int tintColor) {
        this.mTintColor = tintColor;
    }

    /**
     * Rebinds the weak view reference when a different view is passed, then starts the animation.
     * Any failure is reported rather than thrown.
     */
    public void start(TextView textView){
        Drawable drawable = getDrawable();
        try {
            if(weakTextView == null || weakTextView.get() != textView){
                weakTextView = new WeakReference<>(textView);
            }
            if(drawable instanceof Animatable){
                ((Animatable) drawable).start();
            }
        } catch (Throwable tr){
            AppHelper.reportException("SHPDREImageLoaderAdapter#fixLoadGifNotMove", tr, ExceptionReporter.INSTANCE);
        }
    }

    /**
     * Stops the animation but keeps the view reference, so a later start on the same view needs no
     * rebinding.
     */
    public void stop(){
        Drawable drawable = getDrawable();
        try {
            if(drawable instanceof Animatable){
                ((Animatable) drawable).stop();
            }
        } catch (Throwable tr){
            AppHelper.reportException("SHPDREImageLoaderAdapter#fixLoadGifNotMove", tr, ExceptionReporter.INSTANCE);
        }
    }
}
