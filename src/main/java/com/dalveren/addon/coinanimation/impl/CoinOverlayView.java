package com.dalveren.addon.coinanimation.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen coin reward overlay. Its first child is the reward card (a glow behind the big coin,
 * the "+N coins" text); a tap on the card collects. Its second child is the total bar at the top,
 * whose small coin is where the flying coins land while the total counts up to currentTotal.
 */
public final class CoinOverlayView extends FrameLayout {

    /** Start delay of each flying coin after the collect tap, in ms; one entry per coin. */
    public static final long[] coinDelays = {0L, 60L, 120L, 180L, 240L};

    /** Called back through OverlayAnimationListener once the overlay has played out. */
    public interface OnOverlayFinishListener {
    }

    public long previousTotal;
    public long currentTotal;
    public CoinAmountFormatter formatter;

    public final View contentView;
    public final View glowView;
    public final ImageView sourceView;
    public final TextView addedCoinsText;
    public final ImageView targetView;
    public final TextView totalCoinsText;

    /** The flying coins, not yet attached; CoinClickListener adds them when the user collects. */
    public final List<View> coinViews = new ArrayList<>();
    /** Start point of each coin relative to the big coin, in px; one entry per coin. */
    public final int[][] coinStartOffsets;
    public final int coinSize;
    public final int sourceOffset;
    public final int targetOffsetX;
    public final int targetOffsetY;
    public final int targetInsetX;
    public final int targetInsetY;

    public final Animation contentInAnim;
    public final Animation contentOutAnim;
    public final Animation glowInAnim;
    public final Animation glowOutAnim;

    public OnOverlayFinishListener finishListener;

    public CoinOverlayView(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.sp_collect_coin_background_color));
        setClickable(true);

        coinSize = dp(24);
        sourceOffset = coinSize / 2;
        targetOffsetX = coinSize / 2;
        targetOffsetY = coinSize / 2;
        targetInsetX = 0;
        targetInsetY = 0;

        FrameLayout card = new FrameLayout(context);
        GradientDrawable glow = new GradientDrawable();
        glow.setShape(GradientDrawable.OVAL);
        glow.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        glow.setGradientRadius(dp(120));
        glow.setColors(new int[] {0xCCFFD54F, 0x00FFD54F});
        glowView = new View(context);
        glowView.setBackground(glow);
        glowView.setVisibility(View.INVISIBLE);
        card.addView(glowView, new FrameLayout.LayoutParams(dp(240), dp(240), Gravity.CENTER));

        LinearLayout reward = new LinearLayout(context);
        reward.setOrientation(LinearLayout.VERTICAL);
        reward.setGravity(Gravity.CENTER_HORIZONTAL);
        sourceView = new ImageView(context);
        sourceView.setImageResource(R.drawable.cws_ic_coins);
        reward.addView(sourceView, new LinearLayout.LayoutParams(dp(96), dp(96)));
        addedCoinsText = new TextView(context);
        addedCoinsText.setTextColor(0xFFFFFFFF);
        addedCoinsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addedCoinsText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(16);
        reward.addView(addedCoinsText, textParams);
        card.addView(reward, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        card.setVisibility(View.INVISIBLE);
        contentView = card;
        addView(card, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout totalBar = new LinearLayout(context);
        totalBar.setOrientation(LinearLayout.HORIZONTAL);
        totalBar.setGravity(Gravity.CENTER_VERTICAL);
        totalBar.setPadding(dp(16), dp(16), dp(16), dp(16));
        targetView = new ImageView(context);
        targetView.setImageResource(R.drawable.cws_ic_coins);
        totalBar.addView(targetView, new LinearLayout.LayoutParams(coinSize, coinSize));
        totalCoinsText = new TextView(context);
        totalCoinsText.setTextColor(0xFFFFFFFF);
        totalCoinsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        totalCoinsText.setPadding(dp(8), 0, 0, 0);
        totalBar.addView(totalCoinsText);
        addView(totalBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        int spread = dp(20);
        coinStartOffsets = new int[][] {{0, 0}, {-spread, spread}, {spread, spread}, {-spread, -spread}, {spread, -spread}};
        for (int i = 0; i < coinDelays.length; i++) {
            ImageView coin = new ImageView(context);
            coin.setImageResource(R.drawable.cws_ic_coins);
            coin.setVisibility(View.INVISIBLE);
            coinViews.add(coin);
        }

        AnimationSet in = new AnimationSet(true);
        in.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        in.addAnimation(new AlphaAnimation(0f, 1f));
        in.setDuration(300L);
        contentInAnim = in;
        contentOutAnim = new AlphaAnimation(1f, 0f);
        contentOutAnim.setDuration(300L);
        contentOutAnim.setFillAfter(true);
        glowInAnim = new AlphaAnimation(0f, 1f);
        glowInAnim.setDuration(300L);
        glowOutAnim = new AlphaAnimation(1f, 0f);
        glowOutAnim.setDuration(300L);
        glowOutAnim.setFillAfter(true);
    }

    /** The tap on the reward card that collects the coins. */
    public void setOnCollectListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void setOnAnimationFinishListener(OnOverlayFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new OverlayStartRunnable(this));
    }

    /**
     * Shows the total reached after count of the steps in coins (the running totals, one a coin).
     */
    public void updateCoins(int count, List coins) {
        if (count < 1 || count > coins.size() || formatter == null) {
            return;
        }
        totalCoinsText.setText(formatter.format((Long) coins.get(count - 1)));
    }

    /**
     * Counts the total up from previousTotal to currentTotal as the coins land (each coin flies
     * 1000 ms from the collect tap, which came 900 ms before this), then fades the glow out, after
     * which the overlay is removed.
     */
    public static void dismiss(CoinOverlayView overlay) {
        int steps = coinDelays.length;
        List<Long> totals = new ArrayList<>(steps);
        long added = overlay.currentTotal - overlay.previousTotal;
        for (int i = 1; i <= steps; i++) {
            totals.add(overlay.previousTotal + added * i / steps);
        }
        for (int i = 0; i < steps; i++) {
            overlay.postDelayed(new OverlayUpdateRunnable(overlay, totals, i + 1), 100L + coinDelays[i]);
        }
        overlay.postDelayed(new OverlayFadeOutRunnable(overlay), 100L + coinDelays[steps - 1]);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
