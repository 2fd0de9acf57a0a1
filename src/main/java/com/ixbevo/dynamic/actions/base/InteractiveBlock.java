/*
 * Gson-mapped block that pairs an interactive type with an ordered list of DynamicAction steps.
 * Either one is null when its key is missing from the JSON.
 */
package com.ixbevo.dynamic.actions.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class InteractiveBlock {

    @SerializedName("interactiveType")
    private String interactiveType;

    @SerializedName("steps")
    private List<DynamicAction> steps;

    public final String getInteractiveType() {
        return this.interactiveType;
    }

    public final List<DynamicAction> getSteps() {
        return steps;
    }
}
