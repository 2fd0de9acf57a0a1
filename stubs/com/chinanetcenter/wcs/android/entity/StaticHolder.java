// Stand-in for the holder of shared static state that the app's shrinker placed in the WCS upload
// SDK's package (com.chinanetcenter.wcs.android.entity.StaticHolder): the React context that the
// keyboard input package posts its UI work to.
package com.chinanetcenter.wcs.android.entity;

import com.facebook.react.bridge.ReactContext;

public final class StaticHolder {

    /** The React context of the instance that registered the keyboard input package; null before. */
    public static ReactContext reactContext;

    private StaticHolder() {
    }
}
