/*
 * A compound-button chip whose look follows its enabled and checked state. refreshState picks the
 * text color and an optional check bitmap, and onDraw paints that bitmap at the top-left corner
 * over the normal content. The setChecked and setEnabled overrides rerun refreshState after each
 * change, so a toggle from a click also restyles the chip. When showArrow is on, a trailing arrow
 * switches between an up icon when checked and a down icon otherwise.
 */
package com.dalveren.ui.component.chip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import androidx.core.content.res.ResourcesCompat;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.ui.component.utils.ThemeAttrUtils;

public class PChip extends CompoundButton {
  public BitmapDrawable checkIcon;
  public boolean showArrow = false;

  public PChip(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    setBackground(ThemeAttrUtils.resolveThemeDrawable(getContext(), R.attr.p_ChipBgDrawable));
    setGravity(Gravity.CENTER);
    setMinWidth(o0.l(context, 64.0F));
    // If the layout doesn't set the attribute, it reads as false and the arrow stays off.
    final TypedArray a = context.obtainStyledAttributes(attrs, androidx.appcompat.c.U);
    try {
      showArrow = a.getBoolean(0, false);
    } catch (Exception e) {
    } finally {
      a.recycle();
    }
    // This call must come after showArrow is read, because refreshState adds the arrow only when
    // that flag is already true.
    refreshState();
    setClickable(true);
  }

  /**
   * Disabled wins over checked: a disabled chip gets the faded color and no check icon, whatever
   * its checked state.
   */
  public final void refreshState() {
    if (isEnabled()) {
      if (isChecked()) {
        setTextColor(ThemeAttrUtils.getPrimaryColor(getContext()));
        // The cast needs this resource to load as a BitmapDrawable, because onDraw reads its
        // bitmap directly.
        checkIcon = (BitmapDrawable) ResourcesCompat.getDrawable(
            getResources(), R.drawable.p_ic_chip_checked, null);
      } else {
        setTextColor(getResources().getColor(R.color.p_base_color_DE000000));
        checkIcon = null;
      }
    } else {
      setTextColor(getResources().getColor(R.color.p_base_color_42000000));
      checkIcon = null;
    }
    // With showArrow false the compound drawables are left as they are, not cleared.
    if (showArrow) {
      Drawable arrowRight = null;
      if (isChecked()) {
        arrowRight = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_red_up, null);
      } else {
        arrowRight = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_black_down, null);
      }
      arrowRight.setBounds(0, 0, o0.l(getContext(), 12.0F), o0.l(getContext(), 12.0F));
      setCompoundDrawables(null, null, arrowRight, null);
      setCompoundDrawablePadding(o0.l(getContext(), 12.0F));
    }
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (checkIcon != null) {
      canvas.drawBitmap(checkIcon.getBitmap(), 0, 0, null);
    }
  }

  @Override
  public void setChecked(boolean checked) {
    super.setChecked(checked);
    refreshState();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    refreshState();
  }
}
