package com.dalveren.chat.sdk.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;

/**
 * The primary BadgeView control which can be used to display a small count or a small dot.
 * <p/>
 * To change the number, use {@link #setNumber(Integer)}.
 * <p/>
 * To show a new notification, i.e. to hide the number, and only a dot,
 * use {@link #setNumberDot(int)}.
 * <p/>
 * To set the maximum number to show, use {@link #setMaxNumber(int)}.
 * When the {@link #setNumber(Integer)} is called with a number larger than this,
 * it will display the maximum number with a plus.
 */
public final class BadgeView2 extends AppCompatTextView {
    public int bottomPadding;
    public int topPadding;

    public int maxNumber = 99;

    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();

    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    public int horizontalPadding;

    public RectF bounds = new RectF();
    public boolean filled = false;

    public int strokeWidth;

    public int badgeHeight;

    public int primaryColor;

    public int badgeColor;

    public int dotSize;

    public boolean showDot;

    /**
     * Starts INVISIBLE. Only setNumber or setNumberDot with a positive count make it visible.
     */
    public BadgeView2(Context context) {
        super(context);

        // Styling the text
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTypeface(Typeface.DEFAULT);
        setGravity(Gravity.CENTER);
        setVisibility(INVISIBLE);
        setIncludeFontPadding(false);

        Context appContext = getContext();
        horizontalPadding = appContext.getResources().getDimensionPixelSize(R.dimen.badge_horizontal_padding);

        // The background
        primaryColor = ContextCompat.getColor(appContext, R.color.primary);

        badgeHeight = appContext.getResources().getDimensionPixelSize(R.dimen.badge_height);
        dotSize = appContext.getResources().getDimensionPixelSize(R.dimen.badge_dot_size);

        // Adjust the vertical padding
        Paint paint = getPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The leftover badge height is split, and the extra pixel goes to the top. For example,
        // badgeHeight 16 and text height 11 give top round(2.5) = 3 and bottom 2.
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        topPadding = Math.round((badgeHeight - textHeight) / 2f);
        bottomPadding = badgeHeight - textHeight - topPadding;

        strokeWidth = appContext.getResources().getDimensionPixelSize(R.dimen.badge_stroke_width);

        fillPaint.setColor(primaryColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(false);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setXfermode(xfermode);
    }

    /**
     * Pill shape: every corner radius is half the badge height, so the ends are semicircles. When
     * filled, the fill is inset by 1 px on each side.
     */
    private void setBackground(int color) {
        float r = badgeHeight / 2f;

        float[] outerRadii = new float[]{r, r, r, r, r, r, r, r};
        float[] innerRadii = null;

        RoundRectShape roundRect = new RoundRectShape(outerRadii, null, innerRadii);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);

        Drawable bgDrawable = shapeDrawable;
        shapeDrawable.getPaint().setColor(color);

        if (filled) {
            bgDrawable = new InsetDrawable(shapeDrawable, 1);
        }

        setBackground(bgDrawable);
    }

    /**
     * Centers the text in a box badgeHeight wide. For example, height 16 and text width 7 give
     * right round(4.5) = 5 and left 4. The local horizontalPadding shadows the field, so the field
     * is left unchanged.
     */
    public final void centerTextPadding() {
        CharSequence text = getText();
        if (text == null) {
            text = "";
        }

        int horizontalPadding;

        // Adjust the horizontal padding
        int contentWidth = (int) Math.ceil(getPaint().measureText(text.toString()));
        horizontalPadding = Math.round((badgeHeight - contentWidth) / 2f);

        setPadding(badgeHeight - contentWidth - horizontalPadding, topPadding, horizontalPadding, bottomPadding);
    }

    /**
     * White text on a primary background, with the stroke in onDraw drawn white.
     */
    public final void applyFilledStyle() {
        centerTextPadding();
        badgeColor = Color.WHITE;
        filled = true;
        setTextColor(Color.WHITE);
        setBackground(primaryColor);
    }

    public void setNewText(String newText) {
    }

    /**
     * Set the maximum number to show
     *
     * @param number the maximum number to show
     */
    public void setMaxNumber(int number) {
        maxNumber = number;
    }

    /**
     * Set the type of the badge: 0 for filled, 1 for outlined.
     *
     * @param type the badge type
     */
    public void setBadgeType(int type) {
        // Types other than 0 and 1 change nothing. Both types set filled, so both get the stroke
        // in onDraw.
        switch (type) {
            case 0:
                applyFilledStyle();
                break;

            case 1:
                centerTextPadding();
                badgeColor = primaryColor;
                filled = true;
                setTextColor(primaryColor);
                setBackground(Color.WHITE);
        }
    }

    public void setNumber(Integer number) {
        // A null count is treated as 0.
        if (number == null) {
            number = 0;
        }

        showDot = false;

        // If the count is more than the maximum number
        if (number > maxNumber) {
            // Text past maxNumber is wider than the square, so it uses the fixed side padding
            // instead of centerTextPadding.
            setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            setText(getContext().getString(R.string.notification_max_plus, maxNumber));
            setVisibility(VISIBLE);
        } else {
            setText(Integer.toString(number));
            centerTextPadding();
            setVisibility(VISIBLE);
        }

        // This runs after the branches above so that a count of zero or less always ends
        // INVISIBLE, even though its text was set.
        if (number <= 0) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Call this instead of {@link #setNumber(Integer)}, to change this into a dot, i.e. hide the
     * count.
     * <p/>
     * The number is used to check if it's positive, or negative.
     *
     * @param number the count
     */
    public void setNumberDot(int number) {
        // Dot mode clears padding, text and the background resource. onDraw paints the dot, and
        // onMeasure forces a dotSize square. Only the sign of number matters.
        setPadding(0, 0, 0, 0);
        showDot = true;

        // set text
        setText("");

        // If the count is more than the maximum number
        if (number > maxNumber) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(VISIBLE);
        }

        if (number <= 0) {
            setVisibility(INVISIBLE);
        }

        setBackgroundResource(0);
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Fills a circle of radius r - 1, then draws a white ring whose bounds are inset by half
        // the stroke width, so the ring stays within radius r. With SRC_ATOP the ring shows only
        // over pixels already drawn.
        if (showDot) {
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            float r = dotSize / 2f;
            float innerR = r - strokeWidth / 2f;

            strokePaint.setColor(Color.WHITE);
            bounds.set(cx - innerR, cy - innerR, cx + innerR, cy + innerR);
            canvas.drawCircle(cx, cy, r - 1, fillPaint);
            canvas.drawRoundRect(bounds, horizontalPadding, horizontalPadding, strokePaint);
        } else {
            super.onDraw(canvas);

            if (filled) {
                strokePaint.setColor(badgeColor);

                float inc = strokeWidth / 2f;
                // Inset by half the stroke width so the full stroke stays inside the view.
                bounds.set(inc, inc, getWidth() - inc, getHeight() - inc);

                float r = badgeHeight / 2f;
                canvas.drawRoundRect(bounds, r, r, strokePaint);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (showDot) {
            // In dot mode the measured size ignores the parent's spec.
            setMeasuredDimension(dotSize, dotSize);
        }
    }
}
