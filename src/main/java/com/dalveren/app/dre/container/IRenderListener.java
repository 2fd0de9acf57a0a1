/*
 * Declares one hook, onRenderPrepared, with no arguments and no result.
 */
package com.dalveren.app.dre.container;

public interface IRenderListener {
    void onRenderPrepared();
}
