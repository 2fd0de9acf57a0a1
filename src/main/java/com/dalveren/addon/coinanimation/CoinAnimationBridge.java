package com.dalveren.addon.coinanimation;

import android.app.Activity;

import com.dalveren.addon.coinanimation.proto.CoinAnimationListener;

import org.jetbrains.annotations.NotNull;

/**
 * Coin animation bridge provides the ability to start coin animations
 */
public interface CoinAnimationBridge {
    /**
     * @param activity       the activity where to display the animation
     * @param previousTotal  the coin total shown before the reward is added
     * @param rewardedAmount the amount of coins added by this animation
     * @param listener       listener to get notified about the animation status (may be null)
     * @throws IllegalArgumentException if provided activity is not appropriate to host the animation
     */
    void startAnimation(@NotNull Activity activity,
                        long previousTotal,
                        long rewardedAmount,
                        CoinAnimationListener listener)
            throws IllegalArgumentException;
}
