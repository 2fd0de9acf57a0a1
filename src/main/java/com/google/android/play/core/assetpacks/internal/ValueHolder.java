// The app's own helper class that its shrinker placed in Play Core's package (it is no part of
// Play Core): a holder of one value, read back as `a` (the launch task map handed to the task
// look-up, the context an intent builder started from).
package com.google.android.play.core.assetpacks.internal;

public final class ValueHolder {
    public final Object a;

    public ValueHolder(Object a) {
        this.a = a;
    }
}
