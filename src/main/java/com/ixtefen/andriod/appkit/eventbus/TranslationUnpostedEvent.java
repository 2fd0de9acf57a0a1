/*
 * Extends n, passing 1 to its constructor, and adds no post method.
 */
package com.ixtefen.andriod.appkit.eventbus;

import com.airbnb.lottie.model.animatable.n;

public final class TranslationUnpostedEvent extends n {
    public TranslationUnpostedEvent() {
        super(1);
    }
}
