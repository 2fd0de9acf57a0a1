package com.ixtefen.imageeditor.filter;

/**
 * A filter's session as the toolbar uses it: each pushed setting replaces the one tried before.
 */
public class FilterStack extends AdjustFilter.Session {
    public FilterStack(Filter outer) {
        super(outer);
    }

    public void push(FilterParams params) {
        onParamsChanged(params);
    }
}
