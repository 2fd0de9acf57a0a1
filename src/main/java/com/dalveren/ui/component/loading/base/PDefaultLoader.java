/*
 * Shows three balls that bob up and down in a staggered wave while the view is attached to a
 * window. The constructor picks the small or middle layout from a styled mode attribute, inflates
 * it into itself and collects the three ball views in order. onAttachedToWindow gives each ball a
 * delay animation whose end starts an endless bounce. onDetachedFromWindow clears every ball's
 * animation, so the bounce stops when the view leaves the window.
 */
package com.dalveren.ui.component.loading.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beeasy.toppay.R;

import java.util.ArrayList;

/**
 * loading animation
 *
 */
public class PDefaultLoader extends androidx.constraintlayout.widget.ConstraintLayout {
    public androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    /**
     * The order of this list sets the stagger, because each ball's index multiplies its start
     * delay.
     */
    public ArrayList<ImageView> ballViews = new ArrayList<>();

    public PDefaultLoader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        int layoutId = R.layout.p_layout_default_loader_small;
        TypedArray attributes = context.obtainStyledAttributes(attrs, androidx.appcompat.c.V);
        // The default of 1 picks the middle layout. Only an explicit 0 keeps the small one.
        int mode = attributes.getInt(0, 1);
        attributes.recycle();
        if (mode != 0)
            layoutId = R.layout.p_layout_default_loader_middle;
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) inflater.inflate(layoutId, this, true);

        ballViews.clear();
        ballViews.add(contentLayout.findViewById(R.id.ball_1));
        ballViews.add(contentLayout.findViewById(R.id.ball_2));
        ballViews.add(contentLayout.findViewById(R.id.ball_3));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        Handler handler = new Handler();
        for (int i = 0; i < ballViews.size(); i++) {
            final ImageView view = ballViews.get(i);
            // Zero-offset translation that only staggers the start of each ball
            Animation delayAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            // Ball 0 gets 0 ms, ball 1 gets 150 ms and ball 2 gets 300 ms. Each ball starts 150 ms
            // after the one before, which is half of the 300 ms stroke, so neighbours move half a
            // stroke apart.
            delayAnimation.setDuration(i * 150);

            // Moves from 20% of the ball's own height above its place to 20% below. REVERSE with
            // infinite repeats swings it back and forth, and each stroke takes 300 ms.
            final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.2f,
                    Animation.RELATIVE_TO_SELF, 0.2f);
            animation.setDuration(300);
            animation.setRepeatCount(TranslateAnimation.INFINITE);
            animation.setRepeatMode(TranslateAnimation.REVERSE);

            delayAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation started) {
                }

                @Override
                public void onAnimationEnd(final Animation finished) {
                    // Starting the bounce when the delay ends replaces the finished delay
                    // animation on the view.
                    view.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(final Animation repeated) {
                }
            });

            view.startAnimation(delayAnimation);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (ballViews != null) {
            for (int i = 0; i < ballViews.size(); i++) {
                final ImageView view = ballViews.get(i);
                // clearAnimation stops whichever of the delay or the bounce is running.
                // Reattaching runs onAttachedToWindow again and starts a fresh stagger.
                view.clearAnimation();
            }
        }
    }
}
