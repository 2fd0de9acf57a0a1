// Stand-in for the WCS upload SDK's slice cache entry, under the short name its callers use: the
// state of a resumable upload, found by its key (file name + ":" + the token's scope).
package com.chinanetcenter.wcs.android.entity;

public class b_2 {

    /** The cache key: file name + ":" + scope. */
    public final String a;

    public b_2(String key) {
        this.a = key;
    }

    @Override
    public String toString() {
        return "SliceCache(" + a + ")";
    }
}
