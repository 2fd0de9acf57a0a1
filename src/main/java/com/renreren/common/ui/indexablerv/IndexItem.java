package com.renreren.common.ui.indexablerv;

/**
 * One row of the indexed list as the layout builds it: either an index-title row (itemType
 * Integer.MAX_VALUE - 1, no data) or a content row (itemType Integer.MAX_VALUE) wrapping one entity
 * with its place in the caller's list and its sort keys.
 */
public final class IndexItem<T> {
    public static final int TYPE_TITLE = Integer.MAX_VALUE - 1;
    public static final int TYPE_CONTENT = Integer.MAX_VALUE;

    /** The index letter the row is filed under, "#" for names that don't start with A-Z. */
    public String index;
    /** The title shown for the row's group. */
    public String indexTitle;
    /** The text content rows are sorted by. */
    public String pinyin;
    public T data;
    public int itemType = TYPE_CONTENT;
    public int originalPosition = -1;

    public IndexItem() {
    }

    public IndexItem(String index, int itemType) {
        this.index = index;
        this.indexTitle = index;
        this.itemType = itemType;
    }
}
