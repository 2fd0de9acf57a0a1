package com.renreren.common.ui.indexablerv;

/**
 * A row of an indexed list: the title it is listed and indexed by, and the index name that the
 * list computes from that title.
 */
public interface IndexableItem {
    String getTitle();

    void setName(String name);

    void setIndexName(String indexName);
}
