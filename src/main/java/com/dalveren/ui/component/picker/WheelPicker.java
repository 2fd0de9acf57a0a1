package com.dalveren.ui.component.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the selected item sits in the middle row, two rows show above and
 * below it, and a drag moves the selection one item per row height. The listener is told each
 * new selection.
 */
public class WheelPicker<T> extends View {

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> dataList = new ArrayList<>();
    private Format dataFormat;
    private String itemMaximumWidthText;
    private int selectedItemPosition;
    private OnWheelChangeListener<T> onWheelChangeListener;
    private float downY;
    private int downPosition;

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItemMaximumWidthText(String text) {
        itemMaximumWidthText = text;
        requestLayout();
    }

    public void setDataFormat(Format format) {
        dataFormat = format;
        invalidate();
    }

    public Format getDataFormat() {
        return dataFormat;
    }

    public void setDataList(List<T> list) {
        dataList = list == null ? new ArrayList<T>() : list;
        if (selectedItemPosition >= dataList.size()) {
            selectedItemPosition = Math.max(dataList.size() - 1, 0);
        }
        invalidate();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        onWheelChangeListener = listener;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /** Selects the item at position (kept inside the list); the wheel moves at once either way. */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (dataList.isEmpty()) {
            selectedItemPosition = 0;
            return;
        }
        selectedItemPosition = Math.max(0, Math.min(position, dataList.size() - 1));
        invalidate();
    }

    /** The text of the item at position: the data format's when one is set. */
    public String formatItem(int position) {
        T item = dataList.get(position);
        return dataFormat != null ? dataFormat.format(item) : String.valueOf(item);
    }

    private float rowHeight() {
        return paint.getFontSpacing() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String widest = itemMaximumWidthText != null ? itemMaximumWidthText : "0000";
        int width = (int) (paint.measureText(widest) + paint.getFontSpacing() * 2);
        int height = (int) (rowHeight() * VISIBLE_ROWS);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        for (int offset = -VISIBLE_ROWS / 2; offset <= VISIBLE_ROWS / 2; offset++) {
            int position = selectedItemPosition + offset;
            if (position < 0 || position >= dataList.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(formatItem(position), getWidth() / 2f, centerY + offset * row - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = selectedItemPosition;
                return true;
            case MotionEvent.ACTION_MOVE:
                setSelectedItemPosition(downPosition + Math.round((downY - event.getY()) / rowHeight()), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onWheelChangeListener != null && !dataList.isEmpty()) {
                    onWheelChangeListener.onWheelSelected(dataList.get(selectedItemPosition), selectedItemPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
