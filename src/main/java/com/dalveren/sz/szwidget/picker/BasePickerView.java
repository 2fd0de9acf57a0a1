/*
 * RecyclerView-based vertical picker that snaps its content to whole item heights after the finger
 * lifts. On ACTION_UP it records the scroll offset and posts scrollSettleTask with a 30 ms delay.
 * settleScroll compares the stored offset with a fresh one and posts the task again while they
 * differ. Once two readings match, it smooth-scrolls by the remainder to the nearest item
 * boundary. itemHeight comes from the first measured child and also sets where the second divider
 * line is drawn.
 */
package com.dalveren.sz.szwidget.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.w0;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BasePickerView extends RecyclerView {

    public Paint decorPaint;
    /**
     * Pixel offset from the list top taken at the previous check; settleScroll treats an unchanged
     * value as "scrolling has stopped".
     */
    public int lastScrollY;
    /**
     * Stays 0 until a measure pass finds children; while it is 0, settleScroll skips alignment and
     * both divider lines sit at the top.
     */
    public int itemHeight;

    //延迟修正滚动位置的Runnable
    public w0 scrollSettleTask = new w0(this, 19);

    public BasePickerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BasePickerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        // 设置 LayoutManager 为 LinearLayoutManager
        setLayoutManager(new LinearLayoutManager(context));
        setOverScrollMode(OVER_SCROLL_NEVER);

        decorPaint = new Paint();
        decorPaint.setStrokeWidth(1.5f);
        decorPaint.setColor(Color.parseColor("#80ee4d2d"));
    }

    /**
     * 判断是否滚动停止，如果滚动停止则让子项与选中框对其
     * 滚动停止的判断方式：同一个滚动距离在延迟后与时下的滚动距离相同。
     * 如果距离相同，则判断为滚动停止。
     *
     * 需要对齐的判断条件：lastScrollY % itemHeight ！= 0
     * 对齐方向判断：
     *      lastScrollY % itemHeight >= itemHeight / 2，则向上滚动。
     *      lastScrollY % itemHeight < itemHeight / 2，则向下滚动。
     * @param picker item 选择器
     */
    public static void settleScroll(BasePickerView picker) {
        int scrollYDistance = picker.getScrollYDistance();
        if (picker.lastScrollY != scrollYDistance) {
            //表示有滚动
            picker.lastScrollY = picker.getScrollYDistance();
            //放在事件队列稍晚的位置执行二次判断
            picker.postDelayed(picker.scrollSettleTask,30);
            return;
        }
        int itemHeight = picker.itemHeight;
        if (itemHeight <= 0) {
            //不需要处理
            return;
        }
        // With itemHeight 100 and lastScrollY 260, the remainder 60 is at least 50, so it scrolls
        // by 40 to 300. With 230, the remainder 30 scrolls by -30 to 200. Halving uses integer
        // division, so for 101 the threshold is 50.
        int i = picker.lastScrollY % itemHeight;
        if (i != 0) {
            //需要修正位置
            if (i >= itemHeight / 2) {
                //item的im位置向上偏移了
                //向上滚动
                picker.smoothScrollBy(0, itemHeight - i);
            } else if (i < itemHeight /2) {
                //向下滚动
                picker.smoothScrollBy(0,-i);
            }
        }
    }

    /**
     * RecyclerView 的 Y轴滚动距离
     */
    private int getScrollYDistance() {
        // Without a LinearLayoutManager or a visible child, the offset reads as 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemHeight = firstVisibleChildView.getHeight();
        // Assumes every item has the first visible child's height. Example: position 3, height
        // 100, top -20 gives 3*100 + 20 = 320.
        return (position) * itemHeight - firstVisibleChildView.getTop();
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

    }



    /**
     * Throws ClassCastException if an adapter of another type was set through setAdapter.
     */
    public PickerAdapter getPickerAdapter() {
        return (PickerAdapter) getAdapter();
    }

    public void setPickerAdapter(PickerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制分割线
        canvas.drawLine(0, 0, getRight(), 0, decorPaint);
        // Marks the bottom edge of the first item slot, forming the selection band with the line
        // at y 0.
        canvas.drawLine(0, itemHeight, getRight(), itemHeight, decorPaint);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST height this large lets the list measure to its content's full height. The
        // shift keeps the size inside the bits a MeasureSpec reserves for it.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        if (getChildCount() > 0) {
            // Only the first measure with children sets itemHeight; later size changes of the
            // items are not picked up.
            if (itemHeight == 0) {
                itemHeight = getChildAt(0).getMeasuredHeight();
            }
        }
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(getPickerAdapter().getItemCount() / 2, 0);
    }

    @Override
    public final void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (getChildCount() > 0) {
            float start = getChildAt(0).getTop() + itemHeight / 2f;
            float d = getChildAt(0).getTop();
            if (start < d) {
            } else if (start == d) {
            } else {
            }
            getPickerAdapter().getItemCount();
        }
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift starts the settle check; the scroll offset at that moment becomes the
        // baseline.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollYDistance();
            //放在事件队列稍晚的位置执行二次判断
            postDelayed(scrollSettleTask,30);
        }
        // The event still goes to RecyclerView, so dragging and flinging keep working.
        return super.onTouchEvent(event);
    }
}
