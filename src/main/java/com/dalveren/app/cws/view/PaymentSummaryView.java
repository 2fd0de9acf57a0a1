/*
 * Shows a payment summary with a pay button, a skeleton title text, an amount text and a label,
 * and reacts to status callbacks for a button item. Loading shows the pulsing skeleton and gives
 * the button a grey look. Pending and error both go through renderState, which sets the item's
 * text, click listener and button style. currentStatus is written from outside through
 * setCurrentStatus, and it decides whether renderState crossfades from the skeleton to the amount
 * or switches at once.
 */
package com.dalveren.app.cws.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import text.LogHelper;

import com.beeasy.toppay.R;
import com.dalveren.app.cws.model.CwsItem;
import com.dalveren.app.cws.view.base.StatusListener;
import com.dalveren.app.databinding.ButtonTextBinding;
import com.dalveren.debouncelib.DebounceView;
import com.dalveren.dalnezo.common.util.ResourceUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Payment info component containing textual description and a render button
 */
public final class PaymentSummaryView extends FrameLayout implements StatusListener {
   @NotNull
   public final ButtonTextBinding binding;
   /**
    * Set to -1 by the constructor; renderState animates only when it is 0.
    */
   public int currentStatus;

   public int getCurrentStatus() {
      return currentStatus;
   }

   @Override
   public void setCurrentStatus(int current) {
      currentStatus = current;
   }

   public PaymentSummaryView(Context ctx) {
      super(ctx, null, 0);
      // 0xFFFFFFFF is -1 as an int, so the first render switches views without fading unless the
      // status is set to 0 before it.
      currentStatus = 0xFFFFFFFF;
      View root = LayoutInflater.from(ctx)
         .inflate(R.layout.item_layout2, this, false);
      // The root is inflated with this view as its layout-params parent and then added by hand.
      this.addView(root);
      // Tracks which child view was not found, for the error message below
      int missingId = R.id.btnPayNow;
      Button actionButton = (Button) LogHelper.findViewInGroup(R.id.btnPayNow, root);
      if (actionButton != null) {
         missingId = R.id.tvPaymentSkeleton;
         TextView titleText = (TextView) LogHelper.findViewInGroup(R.id.tvPaymentSkeleton, root);
         if (titleText != null) {
            missingId = R.id.tvTotalPaymentAmount;
            AppCompatTextView descriptionText =
               (AppCompatTextView) LogHelper.findViewInGroup(R.id.tvTotalPaymentAmount, root);
            if (descriptionText != null) {
               missingId = R.id.tvTotalPaymentLabel;
               TextView labelText = (TextView) LogHelper.findViewInGroup(R.id.tvTotalPaymentLabel, root);
               if (labelText != null) {
                  // The binding field is assigned only on this path; every other path throws
                  // below.
                  this.binding = new ButtonTextBinding((LinearLayout) root, actionButton, titleText,
                     descriptionText, labelText);
                  // Type 1 is uniform auto-sizing; the next call sets the amount's range to 10–20
                  // in steps of 1, and unit 2 is TypedValue.COMPLEX_UNIT_SP.
                  androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(descriptionText, 1);
                  androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(descriptionText, 10, 20, 1, 2);
                  androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(actionButton, 1);
                  // The button text is auto-sized the same way, from 8 to 16 sp.
                  androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(actionButton, 8, 16, 1, 2);
                  return;
               }
            }
         }
      }
      // missingId holds the view whose lookup returned null, because it is updated just before
      // each lookup.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public void onStatusPending(CwsItem item) {
      // Pending and error render the same way.
      this.renderState((CwsItem.ButtonItem) item);
   }

   @Override
   public void onStatusError(CwsItem item) {
      this.renderState((CwsItem.ButtonItem) item);
   }

   @Override
   public void onStatusLoading(CwsItem item) {
      CwsItem.ButtonItem data = (CwsItem.ButtonItem) item;
      // Loading shows the skeleton text in place of the amount.
      this.binding.titleText.setVisibility(View.VISIBLE);
      this.binding.descriptionText.setVisibility(View.GONE);
      // The button gets the same grey tint and text color as the disabled style in renderState,
      // but its enabled state is not changed here.
      this.binding.actionButton.setBackgroundTintList(
         ColorStateList.valueOf(ResourceUtil.getColor(R.color.p_base_color_17000000)));
      this.binding.actionButton.setTextColor(ResourceUtil.getColor(R.color.p_base_color_42000000));
      // Alpha pulses from 0.1 to 1.0 over 1.5 s, reverses and repeats without end until
      // renderState cancels it.
      AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
      animation.setDuration(1500L);
      animation.setRepeatMode(Animation.REVERSE);
      animation.setRepeatCount(Animation.INFINITE);
      this.binding.titleText.startAnimation(animation);
   }

   public void renderState(CwsItem.ButtonItem data) {
      // Stops the skeleton pulse started by onStatusLoading, if one is running.
      Animation gradientShader = this.binding.titleText.getAnimation();
      if (gradientShader != null) {
         gradientShader.cancel();
      }
      // Only status 0 crossfades: the amount is made visible at alpha 0 and animated over 300 ms.
      // Any other status swaps visibility at once.
      boolean fadeIn = this.getCurrentStatus() == 0;
      if (fadeIn) {
        ViewFadeAnimations.fadeIn(binding.titleText, binding.descriptionText).start();
      } else {
         this.binding.titleText.setVisibility(View.GONE);
         this.binding.descriptionText.setVisibility(View.VISIBLE);
      }
      this.binding.descriptionText.setText(data.text);
      final View.OnClickListener fn = data.clickListener;
      // No debounced listener is attached when the item has none, and any earlier listener is not
      // cleared here.
      if (fn != null) {
        new DebounceView<>(binding.actionButton).setDebouncedClickListener(new ClickDelegate(fn, 0));
      }

      // Only index 2 gets the enabled style with white text; every other index is greyed and
      // disabled.
      if (data.index == 2) {
         this.binding.actionButton.setBackgroundTintList(
            ColorStateList.valueOf(ResourceUtil.getColor(R.color.btn_e64a19)));
         this.binding.actionButton.setTextColor(ResourceUtil.getColor(R.color.white));
         this.binding.actionButton.setEnabled(true);
      } else {
         this.binding.actionButton.setBackgroundTintList(
            ColorStateList.valueOf(ResourceUtil.getColor(R.color.p_base_color_17000000)));
         this.binding.actionButton.setTextColor(ResourceUtil.getColor(R.color.p_base_color_42000000));
         this.binding.actionButton.setEnabled(false);
      }
   }
}
