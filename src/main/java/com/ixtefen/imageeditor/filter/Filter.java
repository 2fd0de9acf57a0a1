package com.ixtefen.imageeditor.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.ixtefen.imageeditor.ImageEditor;

/**
 * One of the editor's filters: its committed setting (state), the session in which a new setting
 * is tried (history, also named filterStack), and how a setting changes a picture.
 */
public abstract class Filter {
    public final ImageEditor editor;
    public final FilterType type;
    public FilterState state = new FilterState();
    public final FilterHistory history;
    public final FilterStack filterStack;
    public boolean invalid;

    public Filter(ImageEditor editor, FilterType type) {
        this.editor = editor;
        this.type = type;
        this.history = new FilterHistory(this);
        this.filterStack = history;
    }

    public FilterType getType() {
        return type;
    }

    /** A new setting for this filter's tool, with the filter's defaults. */
    public FilterParams createParams() {
        return new FilterParams();
    }

    /** The seek-bar position (0-100) of the setting in force; 50 (no change) when none is set. */
    public int getSeekPosition() {
        FilterParams params = effectiveParams();
        return params == null ? 50 : params.getInt("value", 50);
    }

    /** The tried setting while a session is open, else the committed one (null: no change). */
    public FilterParams effectiveParams() {
        return history.pending != null ? history.pending : state.params;
    }

    /** Makes the tried setting the committed one. */
    public void applyChanges() {
        if (history.pending != null) {
            state = new FilterState(history.pending);
            history.pending = null;
        }
        invalidate();
    }

    /** Drops the tried setting and draws the committed one again. */
    public void discardChanges() {
        history.pending = null;
        invalidate();
        editor.refresh();
    }

    public FilterState saveState() {
        return new FilterState(state);
    }

    /** Back to the default (no change); the caller refreshes the editor. */
    public void reset() {
        state = new FilterState();
        history.pending = null;
        invalidate();
    }

    /** Takes a state from the undo history (null: the default) and draws it. */
    public void restoreState(FilterState restored) {
        state = restored == null ? new FilterState() : new FilterState(restored);
        history.pending = null;
        invalidate();
        editor.refresh();
    }

    /** Marks the picture drawn with this filter as out of date. */
    public void invalidate() {
        invalid = true;
        editor.invalidate();
    }

    /** The picture with this setting applied; src itself when the setting changes nothing. */
    public abstract Bitmap apply(Bitmap src, FilterParams params);

    public static Bitmap applyColorMatrix(Bitmap src, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
