/*
 * Converts a value of the first type parameter into the second, one value per call.
 */
package com.dalveren.core.dynamicdelivery.googleimpl;

public interface PlayResultMapper<TGooglePlayResult, TGlobalSplitResult> {
    TGlobalSplitResult map(TGooglePlayResult source);
}
