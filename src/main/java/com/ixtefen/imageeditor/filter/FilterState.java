package com.ixtefen.imageeditor.filter;

/**
 * A filter's committed setting at one moment, as the undo history keeps it. null params mean the
 * filter's default (it changes nothing).
 */
public class FilterState {
    public FilterParams params;

    public FilterState() {
    }

    public FilterState(FilterParams params) {
        this.params = params == null ? null : new FilterParams(params);
    }

    /** A copy, so that later changes to one state do not reach the other. */
    public FilterState(FilterState other) {
        this(other == null ? null : other.params);
    }
}
