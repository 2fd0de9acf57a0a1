/*
 * Builds a coin-reward overlay and attaches it on top of an activity's content frame.
 * startAnimation checks the content view, wires a one-shot click listener and a finish listener
 * that later removes the overlay and notifies the caller, fills the added-amount and
 * starting-total texts through the injected formatter, and optionally reserves status-bar space
 * before adding the overlay.
 */
package com.dalveren.addon.coinanimation.impl;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;
import com.dalveren.addon.coinanimation.CoinAnimationBridge;
import com.dalveren.addon.coinanimation.proto.CoinAnimationListener;
import com.dalveren.design.statusbar.StatusBarUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CoinAnimationStarter implements CoinAnimationBridge {
    public final CoinAmountFormatter formatter;

    public CoinAnimationStarter(CoinAmountFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void startAnimation(@NonNull Activity activity,
                               long previousTotal,
                               long rewardedAmount,
                               CoinAnimationListener listener) throws IllegalArgumentException {
        // android.R.id.content is the frame holding the activity's layout; a result that is not a
        // ViewGroup, including null, is rejected with IllegalArgumentException.
        View decorView = activity.findViewById(android.R.id.content);

        if (!(decorView instanceof ViewGroup)) {
            throw new IllegalArgumentException("Content view is not a view group");
        }
        ViewGroup container = (ViewGroup) decorView;

        // Shared with the click listener so repeated taps start the coin flight only once.
        AtomicBoolean clicked = new AtomicBoolean(false);
        CoinOverlayView overlay = new CoinOverlayView(container.getContext());
        overlay.setOnCollectListener(new CoinClickListener(clicked, listener, overlay));

        // Example: previousTotal 100 and rewardedAmount 25 give currentTotal 125 and addedAmount
        // 25; the overlay keeps both totals.
        long currentTotal = previousTotal + rewardedAmount;

        overlay.previousTotal = previousTotal;
        overlay.currentTotal = currentTotal;
        overlay.formatter = formatter;
        TextView addedCoinsText = overlay.addedCoinsText;
        Resources resources = overlay.getContext().getResources();
        long addedAmount = currentTotal - previousTotal;
        // The quantity is the amount narrowed to int and only picks the plural form; the shown
        // number is the formatter's string of the full long value.
        addedCoinsText.setText(resources.getQuantityString(R.plurals.sp_add_x_shopee_coins_plurals,
                (int) addedAmount, formatter.format(addedAmount)));
        // The total text starts at the pre-reward value.
        overlay.totalCoinsText.setText(formatter.format(previousTotal));
        // Captures the container so the overlay can be removed from it when the closing animation
        // ends.
        overlay.setOnAnimationFinishListener(new OverlayFinishListener(container, overlay, listener));

        // Top padding is only needed when the window lays content out behind the status bar.
        if (shouldPaddingStatusBar(decorView)) {
            paddingStatusBar(decorView, overlay);
        }

        // Added last, after texts, listeners and padding are in place.
        container.addView(overlay);
    }

    /**
     * Tests only the LAYOUT_FULLSCREEN bit, so other flags set alongside it do not change the
     * result.
     */
    private boolean shouldPaddingStatusBar(View decorView) {
        Activity activity = (Activity) decorView.getContext();
        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    private void paddingStatusBar(View decorView, CoinOverlayView overlay) {
        // Any exception is swallowed so a padding failure still lets startAnimation add the
        // overlay.
        try {
            Activity activity = (Activity) decorView.getContext();
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            // The status bar space is only reserved when the window draws its own system bar background
            int statusBarHeight;
            // This is an equality test, not a bit test: any extra visibility flag, such as a light
            // status bar, makes the height 0.
            if (systemUiVisibility == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) &&
                    (attrs.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) {
                statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            } else {
                statusBarHeight = 0;
            }
            // The first child is treated as the content; without one nothing is padded and no
            // strip is added.
            View contentView = overlay.getChildAt(0);
            if (contentView == null) return;

            int left = contentView.getPaddingLeft();
            int right = contentView.getPaddingRight();
            int bottom = contentView.getPaddingBottom();

            // Replaces the top padding with the status bar height while keeping the other three
            // sides.
            contentView.setPadding(left, statusBarHeight, right, bottom);

            // A strip of status-bar height in the coin background color covers the area the
            // padding freed at the top of the FrameLayout.
            View statusbarView = new View(overlay.getContext());
            statusbarView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            statusbarView.setBackgroundColor(ContextCompat.getColor(overlay.getContext(),
                    R.color.sp_collect_coin_background_color));

            overlay.addView(statusbarView);
        } catch (Exception e) {
        }
    }
}
