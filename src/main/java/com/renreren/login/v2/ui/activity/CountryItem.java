/*
 * Country entry for indexed and searchable lists, holding a display name, a phone code and a flag
 * that shows a tag icon.
 */
package com.renreren.login.v2.ui.activity;

import com.renreren.common.ui.indexablerv.IndexableEntity;

/**
 * setName and setSortKey both overwrite name, so a sort key replaces the display name.
 */
public final class CountryItem implements IndexableEntity {
    public String name;
    public int phoneCode;
    public boolean hasTag;

    public CountryItem(String name, int phoneCode, boolean hasTag) {
        this.name = name;
        this.phoneCode = phoneCode;
        this.hasTag = hasTag;
    }

    public CountryItem(int phoneCode) {
        // Uses the literal placeholder name "unknow" and leaves hasTag false.
        this.name = "unknow";
        this.phoneCode = phoneCode;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final void setSortKey(String sortKey) {
        this.name = sortKey;
    }
}
