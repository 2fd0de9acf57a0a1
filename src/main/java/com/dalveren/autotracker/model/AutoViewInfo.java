/*
 * Deprecated InfoV3 subclass that adds a Gson-mapped auto_view_id string; its constructor hands
 * InfoV3 nulls and a zero.
 */
package com.dalveren.autotracker.model;

import com.google.gson.annotations.SerializedName;
import com.dalveren.shopeetracker.model.InfoV3;

@Deprecated
public final class AutoViewInfo extends InfoV3 {

    @SerializedName("auto_view_id")
    public String autoViewId;

    protected AutoViewInfo(){
        super(null, null, null, null, 0, null);
    }
}
