// The app's own holder of shared static state that its shrinker placed in the WCS upload SDK's
// package (it is no part of that SDK): the React context that the keyboard input package posts its
// UI work to.
package com.chinanetcenter.wcs.android.entity;

import com.facebook.react.bridge.ReactContext;

public final class StaticHolder {

    /** The React context of the instance that registered the keyboard input package; null before. */
    public static ReactContext reactContext;

    private StaticHolder() {
    }
}
