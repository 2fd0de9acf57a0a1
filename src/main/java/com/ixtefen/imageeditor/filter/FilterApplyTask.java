package com.ixtefen.imageeditor.filter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixtefen.imageeditor.ImageEditor;

/**
 * Draws the editor's picture again off the main thread after a filter's history changed, then
 * shows it.
 */
public class FilterApplyTask extends AsyncTask<Void, Void, Bitmap> {
    public final FilterHistory history;

    public FilterApplyTask(FilterHistory history) {
        this.history = history;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        ImageEditor editor = history.outer.editor;
        Bitmap source = editor.source;
        return source == null ? null : editor.render(source);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            history.outer.editor.show(bitmap);
        }
    }
}
