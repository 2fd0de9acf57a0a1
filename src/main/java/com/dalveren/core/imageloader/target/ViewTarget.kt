package com.dalveren.core.imageloader.target

import android.view.View

/**
 * A target for loading media into [V] view.
 *
 * @param <V> the specific [android.view.View] subclass to load media into
 */
abstract class ViewTarget<V : View, T>(val view: V) : BaseTarget<T>()
