package com.dalveren.dalnezo.common.scalelayout;

import com.dalveren.dalnezo.common.scalelayout.attr.ScaleAttr;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * A list of scale attributes
 */
public final class ScaleAttrList {

    /**
     * List of scale attributes
     */
    @NotNull
    public final ArrayList<ScaleAttr> attrs = new ArrayList<>();
}
