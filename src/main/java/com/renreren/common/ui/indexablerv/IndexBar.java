package com.renreren.common.ui.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The letter column at the side of an indexed list. It draws one letter a line, top to bottom,
 * and a touch on a letter reports the list position of that letter's first row.
 */
public class IndexBar extends View {
    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter, int position);
    }

    public ArrayList<IndexItem> items = new ArrayList<>();
    public List<String> indexLetters = new ArrayList<>();
    /** Each letter's first position in items. */
    public HashMap<String, Integer> letterPositions = new HashMap<>();
    public int selection;
    public float letterHeight;
    public OnLetterSelectedListener letterSelectedListener;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
    }

    /**
     * Takes the letters of the title rows of items, in list order, each with its first position.
     */
    public void setIndexes(ArrayList<IndexItem> items) {
        this.items = items;
        indexLetters.clear();
        letterPositions.clear();
        for (int position = 0; position < items.size(); position++) {
            IndexItem item = items.get(position);
            if (item.itemType == IndexItem.TYPE_TITLE && item.indexTitle != null && !letterPositions.containsKey(item.indexTitle)) {
                indexLetters.add(item.indexTitle);
                letterPositions.put(item.indexTitle, position);
            }
        }
        selection = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Marks the letter of the row at position, so the bar follows the list as it scrolls.
     */
    public void setSelection(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        String letter = items.get(position).index;
        int index = indexLetters.indexOf(letter);
        if (index >= 0 && index != selection) {
            selection = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        letterHeight = (metrics.bottom - metrics.top) * 1.2f;
        int width = (int) (paint.measureText("W") * 2 + getPaddingLeft() + getPaddingRight());
        int height = (int) (letterHeight * indexLetters.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexLetters.size(); i++) {
            float baseline = getPaddingTop() + letterHeight * i + (letterHeight - metrics.bottom - metrics.top) / 2f;
            canvas.drawText(indexLetters.get(i), x, baseline, i == selection ? selectedPaint : paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexLetters.isEmpty() || letterHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / letterHeight);
                index = Math.max(0, Math.min(indexLetters.size() - 1, index));
                if (index != selection) {
                    selection = index;
                    invalidate();
                }
                String letter = indexLetters.get(index);
                Integer position = letterPositions.get(letter);
                if (letterSelectedListener != null && position != null) {
                    letterSelectedListener.onLetterSelected(letter, position);
                }
                return true;
            default:
                return true;
        }
    }
}
