/*
 * Draws a small badge on a text view in three looks: a pill with text, a bare dot, or a pill with
 * one square corner shown through setBadgeShown. Styling methods set dotMode, badgeShown,
 * hasBackground and badgeColor and install a rounded ShapeDrawable background. onMeasure and
 * onDraw then read those fields to size the view and to paint the dot or an outline stroke. Both
 * constructors call initView, which computes the badge height, paddings and paints that every
 * style relies on. The overridden setText keeps badgeText in step with the displayed text.
 */
package com.dalveren.design.badgeview;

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
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;

public class BadgeView extends AppCompatTextView {
    /**
     * True after setBadgeShown(true). While it is set, setNumberDot does nothing and setNewText
     * updates the visible text. setNumber and setBadgeShown(false) reset it.
     */
    public boolean badgeShown;
    public int badgeHeight;
    public int primaryColor;
    public int horizontalPadding;
    public int topPadding;
    public int bottomPadding;
    /**
     * Switches measuring and drawing to a dotSize square dot with no text.
     */
    public boolean dotMode;
    public int dotSize;
    public int maxNumber = 99;
    /**
     * Text of the badge, shown again when the badge is displayed by {@link #setBadgeShown(boolean)}.
     */
    public CharSequence badgeText = "";
    public Paint fillPaint = new Paint();
    /**
     * Color of the outline stroke drawn in onDraw when hasBackground is true.
     */
    public int badgeColor;
    /**
     * When true, the background is inset by one pixel and onDraw strokes an outline around the
     * view.
     */
    public boolean hasBackground = false;
    public Paint strokePaint = new Paint();
    /**
     * Reused by onDraw on every frame, so drawing allocates no new rectangle.
     */
    public RectF bounds = new RectF();
    /**
     * SRC_ATOP makes the stroke paint only where pixels were already drawn beneath it, such as the
     * filled dot circle.
     */
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    public int strokeWidth;

    public BadgeView(Context context) {
        super(context);
        initView();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Text size must be set before the font metrics are read below, because the vertical
        // paddings are derived from this size; a later size change leaves them stale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTypeface(Typeface.DEFAULT);
        setGravity(Gravity.CENTER);
        // INVISIBLE keeps the view's layout space while hidden, so showing the badge does not
        // shift its siblings.
        setVisibility(INVISIBLE);
        setIncludeFontPadding(false);

        Context context = getContext();
        horizontalPadding = context.getResources()
                .getDimensionPixelSize(R.dimen.badge_horizontal_padding);
        primaryColor = ContextCompat.getColor(context, R.color.primary);
        badgeHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height);
        dotSize = context.getResources().getDimensionPixelSize(R.dimen.badge_dot_size);

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        int textHeight = (int) Math.ceil(fontHeight);
        // Splits the spare height around the text and rounds the odd pixel to the top: badgeHeight
        // 16 and text height 13 give top 2 and bottom 1.
        topPadding = Math.round((badgeHeight - textHeight) / 2.0f);
        bottomPadding = badgeHeight - textHeight - topPadding;
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.badge_stroke_width);
        fillPaint.setColor(primaryColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(false);
        strokePaint.setAntiAlias(true);
        // Stroke-only paint for outlines; fillPaint fills the dot in the primary color.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setXfermode(xfermode);
    }

    private static final float RADIAN_DEFAULT = 0.0f;
    private static final float RADIAN_PIL = 1.0f;

    /*
     * style 0: 红底白字胶囊
     * style 1: 白底红字圆
     */
    public void setBadgeType(int type) {
        // Type 0 gives white text on a primary-colored pill with a white outline. Type 1 gives
        // primary text on a white pill with a primary outline. Any other value changes nothing.
        switch (type) {
            case 0:
                applyDefaultStyle();
                break;
            case 1:
                updatePadding();
                int textColor = primaryColor;
                badgeColor = primaryColor;
                hasBackground = true;
                int fillColor = Color.WHITE;

                setTextColor(textColor);
                setBackground(fillColor);
                break;
            default:
                break;
        }
    }

    private void setBackground(int color) {
        // All eight radii (an x and a y for each corner) are half the badge height, which rounds
        // both ends into a full pill.
        float[] radiusArray = new float[8];
        radiusArray[0] = RADIAN_PIL * (badgeHeight / 2.0f);
        radiusArray[1] = RADIAN_PIL * (badgeHeight / 2.0f);
        radiusArray[2] = RADIAN_PIL * (badgeHeight / 2.0f);
        radiusArray[3] = RADIAN_PIL * (badgeHeight / 2.0f);
        radiusArray[4] = RADIAN_PIL * (badgeHeight / 2.0f);
        radiusArray[5] = RADIAN_PIL * (badgeHeight / 2.0f);
        radiusArray[6] = RADIAN_PIL * (badgeHeight / 2.0f);
        radiusArray[7] = RADIAN_PIL * (badgeHeight / 2.0f);
        applyRoundedBackground(color, radiusArray);
    }


    public final void applyRoundedBackground(int color, float[] radiusArray) {
        RoundRectShape roundRectShape = new RoundRectShape(radiusArray, null, null);
        Drawable backgroundDrawable = new ShapeDrawable(roundRectShape);
        ((ShapeDrawable) backgroundDrawable).getPaint().setColor(color);
        // With an outline, the fill is inset one pixel so it sits inside the stroke that onDraw
        // draws. hasBackground must already be set when this runs.
        if (hasBackground) {
            int strokePadding = 1;
            backgroundDrawable = new InsetDrawable(backgroundDrawable, strokePadding);
        }

        setBackground(backgroundDrawable);
    }

    public final void applyDefaultStyle() {
        updatePadding();
        badgeColor = Color.WHITE;
        hasBackground = true;
        setTextColor(Color.WHITE);

        setBackground(primaryColor);
    }

    /**
     * Centers the text horizontally in a badge as wide as it is tall.
     */
    public final void updatePadding() {
        CharSequence text = getText() == null ? "" : getText();
        int textWidth = (int) Math.ceil(getPaint().measureText(text.toString()));
        // Example: badgeHeight 16 and text width 7 give end padding round(4.5) = 5 and start
        // padding 16 - 7 - 5 = 4, so the view is 16 wide. It measures the text currently set, so
        // call it after setText.
        int horizontalPadding = Math.round((badgeHeight - textWidth) / 2.0f);
        int startPadding = badgeHeight - textWidth - horizontalPadding;
        int endPadding = horizontalPadding;
        setPadding(startPadding, topPadding, endPadding, bottomPadding);
    }

    /**
     * Shows the badge with its stored text in a pill shape whose bottom-left corner is square,
     * or hides it.
     *
     * @param show Is show.
     */
    public final void setBadgeShown(boolean show) {
        badgeShown = show;
        if (show) {
            // Fixed side padding lets this pill grow with its text instead of staying square.
            setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            dotMode = false;
            float[] radiusArray = new float[8];
            radiusArray[0] = RADIAN_PIL * (badgeHeight / 2.0f);
            radiusArray[1] = RADIAN_PIL * (badgeHeight / 2.0f);
            radiusArray[2] = RADIAN_PIL * (badgeHeight / 2.0f);
            radiusArray[3] = RADIAN_PIL * (badgeHeight / 2.0f);
            radiusArray[4] = RADIAN_PIL * (badgeHeight / 2.0f);
            radiusArray[5] = RADIAN_PIL * (badgeHeight / 2.0f);
            // Indexes 6 and 7 hold the bottom-left corner's radii, and zero makes that corner
            // square.
            radiusArray[6] = RADIAN_DEFAULT * (badgeHeight / 2.0f);
            radiusArray[7] = RADIAN_DEFAULT * (badgeHeight / 2.0f);

            int textColor = Color.WHITE;
            badgeColor = Color.WHITE;
            // With no outline, applyRoundedBackground adds no inset and onDraw strokes nothing;
            // the flag has to be set before that call.
            hasBackground = false;
            setTextColor(textColor);

            applyRoundedBackground(primaryColor, radiusArray);
            // The setText override records every text change, so badgeText is the last text set;
            // after setNumberDot it is empty.
            setText(badgeText);
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public void setWhiteBadge(int borderColor) {
        updatePadding();
        int currentBadgeColor = borderColor;
        int textColor = primaryColor;
        int fillColor = Color.WHITE;
        // The given color is used only for the outline stroke; the text is primary and the fill
        // white, as in setBadgeType(1).
        badgeColor = currentBadgeColor;
        hasBackground = true;
        setTextColor(textColor);
        setBackground(fillColor);
    }

    /**
     * Set number of the badge view. A number above {@link #maxNumber} is shown
     * with the max-plus text. A null number counts as zero, and a number of zero
     * or less hides the badge.
     * <p>
     * When call this method {@link #dotMode} will be false and
     * {@link #badgeShown} is false
     *
     * @param number Setting number.
     */
    public void setNumber(Integer number) {
        if (number == null) {
            // A null number is treated as 0, so the badge ends up hidden.
            number = 0;
        }
        dotMode = false;
        badgeShown = false;
        // Example with maxNumber 99: 150 shows the max-plus string formatted with 99 and fixed
        // side padding, while 5 shows "5" in a square badge.
        if (number > maxNumber) {
            setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            setText(getContext().getString(R.string.notification_max_plus, maxNumber));
            setVisibility(VISIBLE);
        } else {
            setText(Integer.toString(number));
            updatePadding();
            setVisibility(VISIBLE);
        }
        // Zero and negative numbers still have their text set above and are then hidden.
        if (number <= 0) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Set badge to dot mode. The dot is hidden when number is zero or less.
     * Does nothing while {@link #badgeShown} is true.
     * <p>
     * When call this method {@link #dotMode} will be true.
     *
     * @param number Dot mode , set number or not.
     */
    public void setNumberDot(int number) {
        if (badgeShown) {
            return;
        }
        // The dot has no padding or text; onMeasure and onDraw size and paint it from dotSize. The
        // empty text also empties badgeText through the setText override.
        setPadding(0, 0, 0, 0);
        dotMode = true;
        setText("");
        if (number > maxNumber) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
        if (number <= 0) {
            setVisibility(INVISIBLE);
        }
        // Removing the background leaves only what onDraw paints; a later text style needs a
        // styling call to install a background again.
        setBackgroundResource(0);
    }

    /**
     * Stores the badge text; it is displayed right away only while the badge is shown.
     */
    public void setNewText(String text) {
        badgeText = text;
        // While hidden, the text is only stored and appears on the next setBadgeShown(true).
        if (badgeShown) {
            setText(text);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This must follow super.onMeasure, which first sets a size based on the text; dot mode
        // then forces a dotSize square.
        if (dotMode) {
            setMeasuredDimension(dotSize, dotSize);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (dotMode) {
            // Example: dotSize 8 and strokeWidth 2 give radius 4, a filled circle of radius 3 and
            // an outline 6 pixels across with corner radius horizontalPadding, centered on the
            // view. super.onDraw is skipped, so no text is drawn.
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            float radius = dotSize / 2.0f;
            float innerRadius = radius - (strokeWidth / 2.0f);
            int strokeColor = Color.WHITE;
            strokePaint.setColor(strokeColor);
            bounds.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
            float fillRadius = radius - 1;
            canvas.drawCircle(cx, cy, fillRadius, fillPaint);
            canvas.drawRoundRect(bounds, horizontalPadding, horizontalPadding, strokePaint);
        } else {
            super.onDraw(canvas);
            if (hasBackground) {
                strokePaint.setColor(badgeColor);
                // Insetting by half the stroke width keeps the whole stroke inside the view:
                // strokeWidth 2 puts the bounds 1 pixel in from each edge.
                float radius = strokeWidth / 2.0f;
                bounds.set(radius, radius, getWidth() - radius, getHeight() - radius);
                canvas.drawRoundRect(bounds, badgeHeight / 2.0f, badgeHeight / 2.0f, strokePaint);
            }
        }
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // Every text change, including those made by setNumber and setNumberDot, is recorded in
        // badgeText.
        super.setText(text, type);
        badgeText = text;
    }

    public void setMaxNumber(int maxNumber) {
        // Takes effect on the next setNumber call; the current text is not refreshed.
        this.maxNumber = maxNumber;
    }
}
