/*
 * Draws a fixed-length numeric code field as a row of underline bars, each entered digit above its
 * bar, in place of the normal text and cursor. onTextChanged keeps the text within length
 * characters, splits it into one-character strings in digits, and enables or disables views held
 * by the listener. onDraw then sizes the cells from the current width and highlights the bar of
 * the next empty cell. Clicks go through PVerificationClickListener, which focuses the view and
 * asks for the keyboard.
 */
package com.dalveren.ui.component.input;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatEditText;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.google.mlkit.vision.common.internal.h;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.OtpInputBinder;
import com.dalveren.ui.component.utils.ThemeAttrUtils;

public class PVerificationInput extends AppCompatEditText {
  public int viewWidth;
  public int viewHeight;
  public int startX;
  /**
   * Default of 28 scaled pixels converted to pixels and rounded, used when the text size attribute
   * is absent.
   */
  public int textSize = (int) (28 * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
  public int lineHeight;
  public int textColor;
  public int inactiveLineColor;
  public int activeLineColor;
  /**
   * Width of one cell including cellPadding; onDraw shrinks it when the row would not fit, and -1
   * makes it an even split of the width.
   */
  public int cellWidth = -1;
  public Paint textPaint;
  public Paint linePaint;
  /**
   * Number of cells and maximum accepted text length, 6 unless set by attribute.
   */
  public int length;
  public int cellPadding;
  public int cornerRadius;
  /**
   * One string per entered character, or null when nothing is entered; rebuilt on every text
   * change.
   */
  public String[] digits;
  /**
   * Last text of 1 to length characters, restored into the field when input overflows.
   */
  public String currentText;
  public OTPInputListener otpListener;

  public PVerificationInput(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, h.h);
    length = a.getInt(0, 6);
    textColor =
        a.getColor(8, getContext().getResources().getColor(R.color.p_base_color_DE000000));
    textSize = a.getDimensionPixelSize(1, textSize);
    inactiveLineColor =
        a.getColor(2, getContext().getResources().getColor(R.color.p_base_color_42000000));
    lineHeight = a.getDimensionPixelSize(4, o0.l(getContext(), 2.0f));
    cornerRadius = a.getDimensionPixelSize(5, o0.l(getContext(), 0.0f));
    cellPadding = a.getDimensionPixelSize(3, o0.l(getContext(), 20.0f));
    cellWidth = a.getDimensionPixelSize(7, o0.l(getContext(), 56.0f));
    activeLineColor =
        a.getColor(6, getContext().getResources().getColor(R.color.p_base_color_FF6230));
    a.recycle();

    textPaint = new Paint();
    textPaint.setStrokeWidth(2);
    textPaint.setTextSize(this.textSize);
    textPaint.setColor(this.textColor);
    textPaint.setAntiAlias(true);

    linePaint = new Paint();
    linePaint.setStrokeWidth(2);
    linePaint.setColor(this.inactiveLineColor);
    linePaint.setAntiAlias(true);

    // onDraw does not call super, so only the custom cells appear; numeric input, a hidden cursor,
    // no long-press menu and a transparent tint suit that.
    setInputType(InputType.TYPE_CLASS_NUMBER);
    setCursorVisible(false);
    setLongClickable(false);
    setOnClickListener(new PVerificationClickListener(this));
    setBackgroundTintList(getContext().getResources().getColorStateList(R.color.p_transparent));
  }

  @Override
  public final void onDraw(Canvas canvas) {
    viewWidth = getWidth();
    viewHeight = getHeight();

    // Caps the cell width so the row fits, then centers it, not counting the last cell's padding.
    // Example: width 600, length 6 and cellWidth 120 would need 720, so cellWidth becomes 100 and
    // startX is (600 - 600 + 20) / 2 = 10 with cellPadding 20.
    if (cellWidth == -1) {
      cellWidth = viewWidth / this.length;
    } else {
      if (cellWidth * this.length > viewWidth) {
        cellWidth = viewWidth / this.length;
      }
      startX = (viewWidth - cellWidth * this.length + cellPadding) / 2;
    }

    if (digits != null && digits.length > 0) {
      // Integer math puts the baseline a third of the text size below the middle, e.g. height 120
      // and textSize 72 give 84.
      float baseLineY = viewHeight / 2 + textSize / 3;
      for (int i = 0, len = digits.length; i < len; i++) {
        String digit = digits[i];
        // Centers each digit over its bar's drawn span, less a quarter of the text size; with the
        // numbers above, digit 0 lands at 10 + 40 - 18 = 32.
        canvas.drawText(
            digit,
            (startX + (cellWidth * i + (cellWidth / 2 - cellPadding / 2)) - textSize / 4),
            baseLineY,
            textPaint);
      }
    }

    int activeIndex;

    if (digits == null) {
      activeIndex = 0;
    } else {
      activeIndex = digits.length;
    }

    // The highlighted bar follows the last digit, clamped to the final bar when full: 3 digits
    // highlight bar 3, and 6 of 6 highlight bar 5.
    activeIndex = activeIndex >= this.length ? this.length - 1 : activeIndex;

    for (int j = 0; j < this.length; j++) {
      if (j == activeIndex) {
        linePaint.setColor(ThemeAttrUtils.getPrimaryColor(getContext()));
      } else {
        linePaint.setColor(inactiveLineColor);
      }
      // Each bar spans its cell minus cellPadding and is centered vertically on the bottom edge of
      // the view.
      int lineLeftX = startX + cellWidth * j;
      int lineRightX = (lineLeftX + cellWidth) - cellPadding;
      int centerY = viewHeight;
      canvas.drawRoundRect(
          new RectF(lineLeftX, centerY - lineHeight / 2, lineRightX, centerY + lineHeight / 2),
          cornerRadius,
          cornerRadius,
          linePaint);
    }
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    if (text != null) {
      // Text of 1 to length characters is accepted; exactly length enables btnCancel, and anything
      // shorter hides errorText and disables it.
      if (text.length() > 0 && text.length() <= length) {
        currentText = text.toString();
        if (text.length() == length) {
          if (otpListener != null) {
            ((OtpInputBinder) otpListener).binding.btnCancel.setEnabled(true);
          }
        } else {
          if (otpListener != null) {
            OtpInputBinder binder = (OtpInputBinder) otpListener;
            binder.binding.errorText.setVisibility(GONE);
            binder.binding.btnCancel.setEnabled(false);
          }
        }
      } else if (text.length() > length) {
        // Overflow is undone by restoring the last accepted text, which reenters this method with
        // an accepted length.
        setText(currentText);
      } else {
        // Empty text clears the accepted text and disables the button.
        currentText = null;
        if (otpListener != null) {
          ((OtpInputBinder) otpListener).binding.btnCancel.setEnabled(false);
        }
      }

      // digits mirrors currentText one character per entry, so onDraw can draw them and count
      // them.
      if (!TextUtils.isEmpty(currentText)) {
        digits = new String[currentText.length()];
        int i = 0;
        for (char c : currentText.toCharArray()) {
          digits[i] = String.valueOf(c);
          ++i;
        }
      } else {
        digits = null;
      }
    } else {
      currentText = null;
      digits = null;
    }
  }

  /**
   * onTextChanged casts this listener to OtpInputBinder, so it must be of that type.
   */
  @Keep
  public void setOTPInputListener(OTPInputListener listener) {
    otpListener = listener;
  }

  public interface OTPInputListener {
  }
}
