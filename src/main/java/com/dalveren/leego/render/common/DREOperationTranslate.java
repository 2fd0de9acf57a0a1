package com.dalveren.leego.render.common;

/**
 * A node that can show its texts translated, on the page's request.
 */
public interface DREOperationTranslate {

    /** Translates the node's texts (or shows them untranslated again). */
    void translatePage();

    /** Whether a translate-only update still has to run onVirtualNodeBindFinished. */
    boolean needCallOnVirtualNodeBindFinishedForJustUpdateTranslate();

    /** Whether a translate-only update still has to run updateNodeValue. */
    boolean needCallUpdateNodeValueForJustUpdateTranslate();
}
