/*
 * Captures the range that TextUtils.ellipsize reports as elided, writing start and end into
 * indexes 0 and 1 of the caller's array.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import android.text.TextUtils;

public final class EllipsizeResultCallback implements TextUtils.EllipsizeCallback {
    public final int[] result;

    @Override
    public final void ellipsized(int start, int end) {
        result[0] = start;
        result[1] = end;
    }

    public EllipsizeResultCallback(int[] result) {
        this.result = result;
    }
}
