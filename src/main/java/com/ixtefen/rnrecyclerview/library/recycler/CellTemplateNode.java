package com.ixtefen.rnrecyclerview.library.recycler;

/**
 * One row of the list's data source: the adapter picks the pooled view by viewType, the diff
 * matches rows by key and rebinds a row whose text changed; label and value go to the row view.
 */
public final class CellTemplateNode {
    public String key;
    public String text;
    public String label;
    public String value;
    public int viewType;
}
