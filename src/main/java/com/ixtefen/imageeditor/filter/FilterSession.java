package com.ixtefen.imageeditor.filter;

/**
 * An open change of one filter (outer): the setting being tried, shown in the preview until the
 * filter applies or discards it.
 */
public class FilterSession {
    public final Filter outer;
    public FilterParams pending;

    public FilterSession(Filter outer) {
        this.outer = outer;
    }

    /** Tries a new setting: it becomes the pending one and the preview is drawn again. */
    public void onParamsChanged(FilterParams params) {
        pending = params;
        outer.invalidate();
        outer.editor.refresh();
    }
}
