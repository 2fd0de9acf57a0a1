package com.dalveren.dalnezo.common.scalelayout;

/**
 * An interface which provides an attribute list
 */
public interface ScaleAttrProvider {

    /**
     * Get all scale attributes
     *
     * @return a scale attr list instance
     */
    ScaleAttrList getAttrList();
}
