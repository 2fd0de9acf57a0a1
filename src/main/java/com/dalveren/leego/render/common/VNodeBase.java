package com.dalveren.leego.render.common;

/**
 * A node of the virtual view tree as the render-independent parts see it (ViewBase is one).
 */
public interface VNodeBase {

    /** The node in this subtree whose ref is the given one, or null. */
    VNodeBase findNodeByRef(String ref);
}
