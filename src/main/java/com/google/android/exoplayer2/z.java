/*
 * Supplier that builds a new DefaultMediaSourceFactory on every get, from the stored Context and a
 * fresh DefaultExtractorsFactory, so no two calls return the same instance.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.common.base.Supplier;

public final class z implements Supplier {
    public final Context a;

    public z(Context context) {
        this.a = context;
    }

    @Override
    public final Object get() {
        return new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(this.a, new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory());
    }
}
