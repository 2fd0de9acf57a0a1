package com.renreren.login.v2.ui.activity;

import com.renreren.common.ui.indexablerv.IndexableItem;

/**
 * setName and setIndexName both overwrite name, so an index name replaces the display name.
 */
public final class CountryItem implements IndexableItem {
    public String name;
    public int phoneCode;
    public boolean hasTag;

    public CountryItem(String name, int phoneCode, boolean hasTag) {
        this.name = name;
        this.phoneCode = phoneCode;
        this.hasTag = hasTag;
    }

    /**
     * Placeholder item named "unknow", with hasTag left false.
     */
    public CountryItem(int phoneCode) {
        this.name = "unknow";
        this.phoneCode = phoneCode;
    }

    @Override
    public final String getTitle() {
        return this.name;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final void setIndexName(String indexName) {
        this.name = indexName;
    }
}
