/*
 * Two teardown operations an implementer provides: dispose and remove.
 */
package com.dalveren.core.imageloader.glide;

public interface Disposable {
    void dispose();
    void remove();
}
