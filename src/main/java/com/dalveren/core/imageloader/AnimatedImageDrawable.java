/*
 * Abstract drawable that can also be started and stopped as an animation; its nested Holder class
 * is empty.
 */
package com.dalveren.core.imageloader;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatedImageDrawable extends Drawable implements Animatable {
    public static final class Holder {
    }
}
