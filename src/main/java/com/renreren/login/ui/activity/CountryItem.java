/*
 * Country entry for the lists, holding a display name, a dial code and a hot flag. The indexable
 * list reads and rewrites the name through the IndexableEntity methods.
 */
package com.renreren.login.ui.activity;

import com.renreren.common.ui.indexablerv.IndexableEntity;

public final class CountryItem implements IndexableEntity {

    public String name = "unknow";
    public int dialCode;
    public boolean hot;

    public CountryItem(String name, int dialCode, boolean hot) {
        this.name = name;
        this.dialCode = dialCode;
        this.hot = hot;
    }

    /**
     * This constructor keeps the default name "unknow" until setName or setSortKey replaces it.
     */
    public CountryItem(int dialCode) {
        this.dialCode = dialCode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Overwrites name with the full name, so getName returns it afterwards.
     */
    @Override
    public void setSortKey(String fullName) {
        this.name = fullName;
    }

}
