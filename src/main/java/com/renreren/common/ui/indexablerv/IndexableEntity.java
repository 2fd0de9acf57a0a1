package com.renreren.common.ui.indexablerv;

/**
 * A row of an indexed list: the name it is listed and indexed by, and the sort key that the list
 * computes from that name.
 */
public interface IndexableEntity {
    String getName();

    void setName(String name);

    void setSortKey(String sortKey);
}
