/*
 * Custom View that draws a row of 37 bars coloured on a gradient from colorStart to colorEnd at
 * the centre bar and back. The first draw, and the first draw after updateUI2Default, shows small
 * dots. Every later draw gives each bar a random height, scaled by the amplitude last passed to
 * updateWithLevel and tapered at both ends, so repeated invalidate calls animate it. Its
 * IContainer methods only store and return the DREViewBase and the view itself.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.dre.base.constant.DREConstants;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.render.utility.DPUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

import java.security.SecureRandom;
import java.util.Random;

public class DREAudioWaveViewImpl extends View implements IContainer<DREViewBase> {
    public DREViewBase virtualView;

    /**
     * Bar sizes are in dp and are converted once in init; BAR_TOTAL_WIDTH_DEFAULT_DP equals 37 × 3
     * + 36 × 4, the row width these values give.
     */
    private static final int NUMBER_OF_BARS = 37;
    private static final float DEFAULT_AMPLITUDE = 1f;
    /**
     * Lowest value updateWithLevel lets amplitude take, so even silence leaves a small non-zero
     * scale before the minimum-height clamp.
     */
    private static final float DEFAULT_IDLE_AMPLITUDE = 0.01f;
    private static final int BAR_TOTAL_WIDTH_DEFAULT_DP = 255;
    private static final int BAR_MAX_HEIGHT_DP = 30;
    private static final int BAR_WIDTH_DP = 3;
    private static final int BAR_SPACE_DP = 4;

    private int barMaxHeight = 0;
    private int barWidthDefault = 0;
    private int barSpaceDefault = 0;
    private float radiusDefault = 0;
    private Paint paint;
    //当前振幅
    private float amplitude = DEFAULT_AMPLITUDE;
    private float idleAmplitude = DEFAULT_IDLE_AMPLITUDE;

    private Random random;
    /**
     * True until the next onDraw, where it selects the dot pattern instead of the wave.
     */
    private boolean isFirst = true;
    private int[] gradientColors;

    public DREAudioWaveViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradientColors = new int[NUMBER_OF_BARS];
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.rgb(255, 128, 0));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The random source only varies bar heights; SecureRandom is used when
        // DREConstants.isSingapore() is true, a plain Random otherwise.
        if (DREConstants.isSingapore()) {
            random = new SecureRandom();
        } else {
            random = new Random();
        }

        barMaxHeight = DPUtil.dp2px(getContext(), BAR_MAX_HEIGHT_DP);
        barWidthDefault = (int) DPUtil.dp2px(getContext(), BAR_WIDTH_DP);
        barSpaceDefault = (int) DPUtil.dp2px(getContext(), BAR_SPACE_DP);
        // The corner radius is a raw 1.5 px and is not converted from dp like the other sizes.
        radiusDefault = 1.5f;

        // 定义渐变色
        int colorStart = Color.parseColor("#FF7337");
        int colorEnd = Color.parseColor("#EE4D2D");

        // 计算每个柱子的颜色
        for (int i = 0; i < NUMBER_OF_BARS; i++) {
            // NUMBER_OF_BARS / 2 is the integer 18. Bars 0–17 use fraction i/18 from colorStart
            // toward colorEnd, and bars 18–36 use (i − 18)/18 going back, so bar 18 is exactly
            // colorEnd and bars 0 and 36 are exactly colorStart.
            if (i < NUMBER_OF_BARS / 2) {
                // 从colorStart渐变到colorEnd
                gradientColors[i] = interpolateColor(colorStart, colorEnd, (float) i / (NUMBER_OF_BARS / 2));
            } else {
                // 从colorEnd渐变回colorStart
                gradientColors[i] = interpolateColor(colorEnd, colorStart, (float) (i - NUMBER_OF_BARS / 2) / (NUMBER_OF_BARS / 2));
            }
        }
    }

    private static int interpolateColor(int color1, int color2, float fraction) {
        // The locals r, g, b and a hold alpha, red, green and blue in that order and go to argb in
        // the same order, so each channel blends with its own counterpart; the int cast rounds
        // each channel down.
        final float r = Color.alpha(color1) * (1 - fraction) + Color.alpha(color2) * fraction;
        final float g = Color.red(color1) * (1 - fraction) + Color.red(color2) * fraction;
        final float b = Color.green(color1) * (1 - fraction) + Color.green(color2) * fraction;
        final float a = Color.blue(color1) * (1 - fraction) + Color.blue(color2) * fraction;
        return Color.argb((int) r, (int) g, (int) b, (int) a);
    }
    //onDraw前走view的measure、layout
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any drawing failure is reported instead of propagating out of onDraw.
        try {
            //view 的中心坐标
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            // The fields are copied into float locals so the width and spacing arithmetic below is
            // done in float, not int.
            float barMaxHeight = this.barMaxHeight;
            float barWidthDefault = this.barWidthDefault;
            float barSpaceDefault = this.barSpaceDefault;
            float radiusDefault = this.radiusDefault;
            // 第一根柱子的起始x坐标
            float startX = centerX - (NUMBER_OF_BARS * barWidthDefault + (NUMBER_OF_BARS - 1) * barSpaceDefault) / 2f;

            //默认柱子
            if (isFirst) {
                // The rounded square uses the colour left from the previous bar, then a circle is
                // drawn in this bar's colour. The wave branch sets each bar's colour before
                // drawing it.
                for (int i = 0; i < NUMBER_OF_BARS; i++) {
                    // Each bar moves right by width plus spacing from startX, which lies half the
                    // row width (37 widths plus 36 gaps) left of the centre, so the row is
                    // centred.
                    float currentX = startX + i * (barWidthDefault + barSpaceDefault);
                    // The rounded rect is a square of bar width centred on centerY, so the idle
                    // state shows dots rather than bars.
                    canvas.drawRoundRect(new RectF(currentX, centerY - barWidthDefault / 2f, currentX + barWidthDefault,
                            centerY + barWidthDefault / 2f), radiusDefault, radiusDefault, paint);
                    paint.setColor(gradientColors[i]);
                    canvas.drawCircle(currentX + barWidthDefault / 2f, centerY, barWidthDefault / 2f, paint);
                }
                // Cleared so the next invalidate draws the wave; only updateUI2Default sets it
                // back.
                isFirst = false;
            //绘制动态波浪效果
            } else {
                for (int i = 0; i < NUMBER_OF_BARS; i++) {
                    float currentX = startX + i * (barWidthDefault + barSpaceDefault);
                    // nextFloat is in [0, 1), so rand is in (0, 1] and never zero.
                    float rand = (1 - random.nextFloat());
                    float temp;
                    //第一条数据开始比较小
                    if (i < 5) {
                        // 前几个渐渐增高
                        temp = (i + 1) / 7.0f * 0.3f * 0.8f;

                    } else {
                        // Middle bars use scale 0.8, while bars 0–4 instead rise from 1/7 × 0.24 ≈
                        // 0.034 to 5/7 × 0.24 ≈ 0.171.
                        temp = 0.8f;
                    }
                    // Bars 32–36 are scaled again by (37 − i)/14: bar 32 keeps 5/14 of its scale
                    // (0.8 becomes about 0.29) and bar 36 only 1/14 (about 0.057).
                    if (i >= NUMBER_OF_BARS - 5) {
                        // 后面几个渐渐降低
                        temp *= ((NUMBER_OF_BARS - i) / 7f) * 0.5f;
                    }
                    // realHeight is the half-height drawn above and below centerY, so with
                    // amplitude 1, rand 1 and scale 0.8 a bar reaches 0.8 × 30 dp = 24 dp on each
                    // side, 48 dp in all.
                    float realHeight = amplitude * rand * temp * barMaxHeight;
                    // Clamping to half the bar width keeps every bar at least a square, so low
                    // levels still show as dots rather than vanishing.
                    if (realHeight < barWidthDefault / 2f) {
                        realHeight = barWidthDefault / 2f;
                    }
                    paint.setColor(gradientColors[i]);
                    canvas.drawRoundRect(new RectF(currentX, centerY - realHeight, currentX + barWidthDefault,
                            centerY + realHeight), radiusDefault, radiusDefault, paint);
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.INSTANCE.report(e);
        }
    }
    //归零默认动画
    public void updateUI2Default() {
        // Only selects the dot pattern; amplitude keeps its last value for the next wave draw.
        isFirst = true;
        invalidate();
    }

    /**
     * Raises amplitude to at least idleAmplitude with no upper limit, stores it and redraws; above
     * 1 the bars grow past the 0.8 × barMaxHeight peak. Each call yields one new frame of random
     * heights.
     */
    public void updateWithLevel(float amplitude) {
        //强制范围
        amplitude = Math.max(amplitude, idleAmplitude);
        this.amplitude = amplitude;
        //invalidate会触发onDraw进而驱动动画
        invalidate();
    }

    @Override
    public void attachViews() {

    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        // Always returns false, so this view never rebinds impressions.
        return false;
    }

    @Override
    public void setVirtualView(DREViewBase virtualView) {
        this.virtualView = virtualView;
    }

    @Override
    public DREViewBase getVirtualView() {
        return virtualView;
    }

    @Override
    public View getHolderView() {
        // The view is its own holder, so the container and the displayed view are the same object.
        return this;
    }

    @Override
    public void destroy() {

    }
}
