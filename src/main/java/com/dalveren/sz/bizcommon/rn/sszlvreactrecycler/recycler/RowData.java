package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

/**
 * One row of the recycler's data source: the adapter picks the pooled view by viewType, the diff
 * matches rows by rowId and pageKey, and each bind hands dataSourceKey and pageType to the row view.
 */
public final class RowData {
    public String rowId;
    public String pageKey;
    public int viewType;
    public String dataSourceKey;
    public String pageType;
}
