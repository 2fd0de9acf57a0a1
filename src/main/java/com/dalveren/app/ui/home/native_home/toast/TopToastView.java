/*
 * Builds a toast card in code. The view itself is a padded horizontal LinearLayout with a rounded
 * coloured background. It holds one inner row containing an error icon, the message text and a
 * close icon. Widths come from the screen width, so the text takes whatever the icons leave.
 */
package com.dalveren.app.ui.home.native_home.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;

import androidx.camera.core.impl.utils.b_2;
import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

public final class TopToastView extends LinearLayout {
  /**
   * This is true in the only constructor, so in setOnClickCloseView only closeView's null check
   * can skip the listener.
   */
  public final boolean closable;

  public ImageView closeView;

  @NotNull public ImageView iconView;

  @NotNull public TextView messageView;

  public TopToastView(@NotNull Context context, @NotNull String str) {
    super(context);
    this.closable = true;
    // The inner row holds the three children, while the outer view supplies only the padding and
    // the background.
    LinearLayout fragmentContainer = new LinearLayout(context);
    fragmentContainer.setOrientation(LinearLayout.HORIZONTAL);
    // The row width is the screen width minus b_2.m(24), a fixed width rather than match-parent.
    int dpToPx =
        context.getResources().getDisplayMetrics().widthPixels
            - b_2.m(getContext(), 24.0f);
    // -2 is LayoutParams.WRAP_CONTENT, so the row's height follows its tallest child.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx, -2);
    setOrientation(LinearLayout.HORIZONTAL);
    int dpToPx2 = b_2.m(getContext(), 12.0f);
    setPadding(dpToPx2, dpToPx2, dpToPx2, dpToPx2);
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setCornerRadius(b_2.m(getContext(), 8.0f));
    gradientDrawable.setColor(ContextCompat.getColor(context, R.color.native_home_page_toast_bg));
    setBackground(gradientDrawable);
    fragmentContainer.setLayoutParams(layoutParams);
    ImageView appCompatImageView = new ImageView(context);
    LinearLayout.LayoutParams layoutParams2 =
        new LinearLayout.LayoutParams(
            b_2.m(appCompatImageView.getContext(), 20.0f),
            b_2.m(appCompatImageView.getContext(), 20.0f));
    // 16 is Gravity.CENTER_VERTICAL, which centres the icon within the row's height.
    layoutParams2.gravity = 16;
    appCompatImageView.setLayoutParams(layoutParams2);
    this.iconView = appCompatImageView;
    appCompatImageView.setImageResource(R.drawable.ic_toast_mistake);
    fragmentContainer.addView(this.iconView);
    // The text width is the row width minus b_2.m(40) and b_2.m(32), leaving the removed space for
    // the icons and margins.
    int dpToPx3 =
        (dpToPx - b_2.m(getContext(), 40.0f))
            - b_2.m(getContext(), 32.0f);
    TextView appCompatTextView = new TextView(context);
    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(dpToPx3, -2);
    layoutParams3.gravity = 16;
    layoutParams3.setMarginStart(b_2.m(appCompatTextView.getContext(), 8.0f));
    appCompatTextView.setLayoutParams(layoutParams3);
    appCompatTextView.setText(str);
    appCompatTextView.setTextColor(
        ContextCompat.getColor(context, R.color.native_home_page_toast_text));
    // TextView.setTextSize(float) reads 14 as scaled pixels.
    appCompatTextView.setTextSize(14.0f);
    this.messageView = appCompatTextView;
    fragmentContainer.addView(appCompatTextView);
    ImageView appCompatImageView2 = new ImageView(context);
    LinearLayout.LayoutParams layoutParams4 =
        new LinearLayout.LayoutParams(
            b_2.m(appCompatImageView2.getContext(), 12.0f),
            b_2.m(appCompatImageView2.getContext(), 12.0f));
    // 21 is Gravity.CENTER_VERTICAL | Gravity.RIGHT (16 | 5).
    layoutParams4.gravity = 21;
    layoutParams4.setMarginEnd(b_2.m(appCompatImageView2.getContext(), 12.0f));
    appCompatImageView2.setLayoutParams(layoutParams4);
    this.closeView = appCompatImageView2;
    appCompatImageView2.setImageResource(R.drawable.top_toast_close);
    fragmentContainer.addView(this.closeView);
    addView(fragmentContainer);
  }

  public final void setOnClickCloseView(@NotNull View.OnClickListener clickListener) {
    ImageView imageView;
    if (this.closable && (imageView = this.closeView) != null) {
      imageView.setOnClickListener(clickListener);
    }
  }
}
