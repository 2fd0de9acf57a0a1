// Stand-in for the WCS upload SDK's file upload listener, under the short name its callers use:
// success with the server's JSON answer, failure with its operation message, and progress.
package com.chinanetcenter.wcs.android.listener;

import com.chinanetcenter.wcs.android.entity.a;

import org.json.JSONObject;

public abstract class a_2 {

    /** Progress of the request tagged by tag (an internal.d); goes to e by default. */
    public void a(Object tag, long current, long total) {
        e(current, total);
    }

    /** The upload failed. */
    public abstract void d(a message);

    /** Progress: bytes sent of total. */
    public void e(long current, long total) {
    }

    /** The upload succeeded with the server's JSON answer. */
    public abstract void g(JSONObject response);
}
