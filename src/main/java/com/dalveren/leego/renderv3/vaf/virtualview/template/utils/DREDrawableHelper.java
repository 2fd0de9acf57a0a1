/*
 * Builds background drawables for touchable views. createRippleDrawable wraps a supplied
 * background in a RippleDrawable coloured from the config and, on API 23 and above, sets its
 * radius from the config. The View overload of getBgDrawable installs a drawable as the view's
 * background, layering it beneath any background already there. The float overload builds a plain
 * GradientDrawable from a fill colour and an optional corner radius.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.facebook.react.uimanager.PixelUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig;

/**
 * 使用 RippleDrawable 实现点击水波效果，并提供背景 Drawable 的创建。
 */
public class DREDrawableHelper {

    /**
     * Needs API 21 because RippleDrawable exists only from Lollipop; getRippleDrawable always
     * returns a RippleDrawable, so the cast in setRadius holds.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable createRippleDrawable(Context context, GXTouchableViewCConfig config, Drawable bgDrawable) {
        return setRadius(config, getRippleDrawable(context, config, bgDrawable));
    }

    public static void getBgDrawable(View view, Drawable mask) {
        Drawable originDrawable = view.getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The old background was read first, so it can still be reused below; clearing goes
            // through setBackground on API 16 and above and through the older
            // setBackgroundDrawable below that.
            view.setBackground(null);
        } else {
            view.setBackgroundDrawable(null);
        }
        if (originDrawable == null) {
            ViewCompat.setBackground(view, mask);
        } else {
            // LayerDrawable draws index 0 first, so mask sits beneath the original background,
            // which is painted over it.
            Drawable[] layerDrawableArray = new Drawable[2];
            layerDrawableArray[0] = mask;
            layerDrawableArray[1] = originDrawable;
            ViewCompat.setBackground(view, new LayerDrawable(layerDrawableArray));
        }
    }


    private static Drawable getMask(GXTouchableViewCConfig config) {
        // A borderless config yields no mask, which leaves the ripple unbounded; otherwise the
        // opaque white drawable limits the ripple to the view's bounds, and its colour itself is
        // not drawn.
        return !config.getBorderless() ? new ColorDrawable(Color.WHITE) : null;
    }

    private static Drawable getRippleDrawable(Context context, GXTouchableViewCConfig config, Drawable mask) {
        int color = getColor(context, config);
        Drawable actMask = getMask(config);
        // A single empty state set matches every state, so the ripple uses one colour whether
        // pressed, focused or idle.
        ColorStateList list = new ColorStateList(new int[][]{new int[0]}, new int[]{color});
        // Borderless ripples also drop the content drawable, so the passed background appears only
        // in bounded ripples.
        return !config.getBorderless() ? new RippleDrawable(list, mask, actMask) : new RippleDrawable(list, null, actMask);

    }

    private static Drawable setRadius(GXTouchableViewCConfig config, Drawable mask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RippleDrawable ripple = (RippleDrawable) mask;
            double radius = config.getRippleRadius();
            // A negative configured radius maps to -1, RippleDrawable's automatic radius; any
            // other value is taken as dp, e.g. 20 becomes 60 px at density 3.
            if (radius < 0) {
                ripple.setRadius((int) -1);
            } else {
                ripple.setRadius((int) PixelUtil.toPixelFromDIP(radius));
            }
        }
        return mask;
    }

    public static GradientDrawable getBgDrawable(float bgCornerRadius, int borderColor, int bgColor) {
        GradientDrawable gb = new GradientDrawable();
        gb.setColor(bgColor);
        if (borderColor >= 0) {
            gb.setAlpha(borderColor);
        }
        // A zero or negative radius leaves square corners.
        if (bgCornerRadius > 0) {
            gb.setCornerRadius(bgCornerRadius);
        }
        return gb;
    }

    private final static TypedValue sResolveOutValue = new TypedValue();


    private static int getColor(Context context, GXTouchableViewCConfig config) {
        return config.getRippleColor().value(context);
    }

}
