package com.dalveren.sz.bizcommon.rn.spannableText;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.facebook.react.views.text.ReactSpan;

/**
 * 自定义样式 - 行高
 */
public final class FixedLineHeightSpan implements LineHeightSpan, ReactSpan {

    public final int lineHeight;

    public FixedLineHeightSpan(float lineHeight) {
        // Rounded up to whole pixels, e.g. 20.3 becomes 21, so lines are never shorter than
        // requested.
        this.lineHeight = (int) Math.ceil(lineHeight);
    }

    /**
     * 用于计算段落的行高度
     *
     * @param text       当前处理的文本内容
     * @param start      当前行开始的索引
     * @param end        当前行结束的索引
     * @param spanstartv span 起始行的垂直位置
     * @param v          当前行的垂直位置
     * @param fm         包括下降、上升值
     */
    @Override
    public void chooseHeight(CharSequence text, int start, int end, final int spanstartv, final int v, Paint.FontMetricsInt fm) {
        int originHeight = fm.descent - fm.ascent;
        // Skipped when the font metrics give no height, which also avoids dividing by zero below.
        if (originHeight <= 0) {
            return;
        }
        // Descent is scaled by the same ratio as the height, and ascent is set so the line is
        // exactly lineHeight. For example, ascent -30 and descent 10 (height 40) with lineHeight
        // 60 give descent 15 and ascent -45.
        fm.descent = Math.round(fm.descent * (1.0f * lineHeight / originHeight));
        fm.ascent = fm.descent - lineHeight;
    }
}
