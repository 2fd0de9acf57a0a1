/*
 * Loading view that fills its background with one color and draws a cloud bitmap and a symbol
 * bitmap over it, each tinted by a multiply color filter. The constructor decodes both bitmaps,
 * sets their source rects to full size, reads colors from resources, optionally overrides them
 * from XML attributes, and then builds the paints. onMeasure picks the size, onLayout scales the
 * destination geometry to that size, and onDraw paints using the fields from the last layout.
 */
package com.renreren.common.widget.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.e;
import androidx.camera.core.impl.utils.b_2;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.beeasy.toppay.R;

public final class CoinCloudLoadingView extends BaseLoadingView {
    public Bitmap cloudBitmap;
    public RectF cloudDstRect;
    public Rect cloudSrcRect;
    public int darkColor;
    public int normalColor;
    /**
     * Results of b_2.m for 65, 44, 21 and 15, computed once at construction. onLayout multiplies
     * them by one scale factor to get the cloud box and the symbol's offset and size.
     */
    public final int defaultWidthDp = b_2.m(getContext(), 65.0f);
    public final int defaultHeightDp = b_2.m(getContext(), 44.0f);
    public final int symbolOffsetDp = b_2.m(getContext(), 21.0f);
    public final int symbolSizeDp = b_2.m(getContext(), 15.0f);
    public Paint cloudPaint;
    public Paint symbolPaint;
    public Bitmap symbolBitmap;
    public Rect symbolSrcRect;
    public float symbolOffsetY;
    public float symbolWidth;
    public RectF symbolDstRect;
    public float symbolX;

    public CoinCloudLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Colors start from these two resource values and may be replaced by attributes below. The
        // paints are built only after that, so they get the final colors.
        this.darkColor = ContextCompat.getColor(context, R.color.p_bg_color_dark);
        this.normalColor = ContextCompat.getColor(context, R.color.p_bg_color_normal);
        this.cloudBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p_loading_cloud);
        this.symbolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p_loading_symbol_vn);
        // If a bitmap fails to decode, decodeResource returns null and its source rect stays
        // 0,0,0,0.
        Rect rect = new Rect();
        this.cloudSrcRect = rect;
        rect.left = 0;
        this.cloudSrcRect.top = 0;
        Bitmap bitmap = this.cloudBitmap;
        if (bitmap != null) {
            this.cloudSrcRect.right = bitmap.getWidth();
            this.cloudSrcRect.bottom = this.cloudBitmap.getHeight();
        }
        Rect rect2 = new Rect();
        this.symbolSrcRect = rect2;
        rect2.left = 0;
        this.symbolSrcRect.top = 0;
        Bitmap bitmap2 = this.symbolBitmap;
        if (bitmap2 != null) {
            this.symbolSrcRect.right = bitmap2.getWidth();
            this.symbolSrcRect.bottom = this.symbolBitmap.getHeight();
        }
        this.cloudDstRect = new RectF();
        this.symbolDstRect = new RectF();
        // The created interpolator is not kept
        PathInterpolatorCompat.create(0.65f, 0.0f, 0.35f, 1.0f);
        // The symbol tint is taken from normalColor before the attributes are read. An attribute
        // at index 0 alone therefore changes the background but not the symbol tint.
        int symbolColor = this.normalColor;
        if (attributeSet != null) {
            // Indices 0, 1 and 2 of the obtained attribute array are read as the normal, dark and
            // symbol colors. The array is recycled once the values are read.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, e.c_4);
            this.darkColor = obtainStyledAttributes.getColor(1, this.darkColor);
            this.normalColor = obtainStyledAttributes.getColor(0, this.normalColor);
            symbolColor = obtainStyledAttributes.getColor(2, symbolColor);
            obtainStyledAttributes.recycle();
        }
        Paint paint = new Paint();
        this.symbolPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.symbolPaint.setAntiAlias(true);
        // With MULTIPLY, each bitmap pixel is multiplied by the color, so white areas take the
        // given color and transparent areas stay transparent.
        this.symbolPaint.setColorFilter(new PorterDuffColorFilter(symbolColor, PorterDuff.Mode.MULTIPLY));
        Paint paint2 = new Paint();
        this.cloudPaint = paint2;
        paint2.setStyle(Paint.Style.FILL);
        this.cloudPaint.setAntiAlias(true);
        // The cloud is tinted with darkColor, while onDraw fills the background with normalColor.
        this.cloudPaint.setColorFilter(new PorterDuffColorFilter(this.darkColor, PorterDuff.Mode.MULTIPLY));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is filled first so both bitmaps are drawn over it.
        canvas.drawColor(this.normalColor);
        canvas.drawBitmap(this.cloudBitmap, this.cloudSrcRect, this.cloudDstRect, this.cloudPaint);
        // The symbol rect is rebuilt from fields set in onLayout: left is symbolX, top is 0, its
        // width is symbolWidth and its height is symbolOffsetY. The block that follows repeats
        // this with the same values, drawing the symbol again in the same place.
        RectF rectF = this.symbolDstRect;
        float x = this.symbolX;
        float width = this.symbolWidth;
        float height = this.symbolOffsetY;
        rectF.left = x;
        rectF.top = 0.0f;
        rectF.right = x + width;
        rectF.bottom = 0.0f + height;
        canvas.drawBitmap(this.symbolBitmap, this.symbolSrcRect, rectF, this.symbolPaint);
        RectF rectF2 = this.symbolDstRect;
        float x2 = this.symbolX;
        float width2 = this.symbolWidth;
        float height2 = this.symbolOffsetY;
        rectF2.left = x2;
        rectF2.top = 0.0f;
        rectF2.right = x2 + width2;
        rectF2.bottom = 0.0f + height2;
        canvas.drawBitmap(this.symbolBitmap, this.symbolSrcRect, rectF2, this.symbolPaint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses one uniform scale, the smaller of the two ratios, so the whole box fits inside the
        // view. Example: if the box were 65 by 44 and the view 130 by 60, the ratios are 2.0 and
        // 1.364, so the scale is 1.364 and the cloud comes out about 88.6 by 60.
        float scale = Math.min(getWidth() / (float) this.defaultWidthDp, getHeight() / (float) this.defaultHeightDp);
        float scaledHeight = ((float) this.defaultHeightDp) * scale;
        float scaledWidth = ((float) this.defaultWidthDp) * scale;
        // The cloud is anchored at the top-left corner, and any spare space falls to the right of
        // it or below it.
        this.cloudDstRect.left = 0.0f;
        this.cloudDstRect.top = 0.0f;
        this.cloudDstRect.right = scaledWidth;
        this.cloudDstRect.bottom = scaledHeight;
        float symbolSize = ((float) this.symbolSizeDp) * scale;
        this.symbolWidth = symbolSize;
        this.symbolOffsetY = ((float) this.symbolOffsetDp) * scale;
        // Centers the symbol across the scaled cloud width. Example: with a box width of 65, a
        // symbol size of 15 and a scale of 2, x = (130 - 30) / 2 = 50.
        this.symbolX = (scaledWidth - symbolSize) / 2.0f;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = this.defaultWidthDp;
        // 1073741824 is MeasureSpec.EXACTLY (1 << 30). Only an exact spec sets the size; AT_MOST
        // and UNSPECIFIED both fall back to the default box values.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == 1073741824) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = this.defaultHeightDp;
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824) {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }
}
