/*
 * Holds two ImageSource references, first and second, fixed when the pair is built.
 */
package com.dalveren.react.modules.imageviewv2.util;

import com.dalveren.react.modules.imageviewv2.ImageSource;

public final class SourcePair {
    public final ImageSource first;
    public final ImageSource second;

    public SourcePair(ImageSource first, ImageSource second) {
        this.first = first;
        this.second = second;
    }
}
