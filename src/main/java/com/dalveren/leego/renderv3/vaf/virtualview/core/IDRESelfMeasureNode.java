package com.dalveren.leego.renderv3.vaf.virtualview.core;

/**
 * A leaf node that measures itself (text, inputs): the layout measures a clone of it so that the
 * shown node keeps its state while baselines and sizes are worked out.
 */
public interface IDRESelfMeasureNode {

    /** Returns a copy of this node, with its properties, for measuring. */
    DREViewBase cloneLeafNode();
}
