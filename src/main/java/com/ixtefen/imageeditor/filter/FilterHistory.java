package com.ixtefen.imageeditor.filter;

/**
 * A filter's session as the preset strip uses it: add sets the tried setting without drawing;
 * the caller invalidates the filter and runs a FilterApplyTask.
 */
public class FilterHistory extends FilterStack {
    public FilterHistory(Filter outer) {
        super(outer);
    }

    public void add(FilterParams params) {
        pending = params;
    }
}
