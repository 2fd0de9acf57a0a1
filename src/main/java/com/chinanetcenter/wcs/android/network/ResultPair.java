// The app's own holder that its shrinker placed in the WCS upload SDK's package (it is no part of
// that SDK): the outcome of one TapCash card read, its result first or its error second.
package com.chinanetcenter.wcs.android.network;

public final class ResultPair {
    public Object first;
    public Object second;
}
