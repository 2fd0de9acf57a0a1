package com.dalveren.leego.renderv3.vaf.virtualview.core;

/**
 * A container whose items are sized against the container itself: once the container's own
 * layout is calculated, afterCalculate lays its items out again within it.
 */
public interface IDREParentRestraintContainer {
    void afterCalculate();
}
