// Stand-in for Play Core's internal com.google.android.play.core.assetpacks.internal.m (not served):
// a provider of one value, asked with a(). text.LogHelper implements it to give the asset-pack
// background executor.
package com.google.android.play.core.assetpacks.internal;

public interface m {
    Object a();
}
