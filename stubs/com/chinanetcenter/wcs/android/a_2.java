// Stand-in for the Wangsu cloud storage (WCS) Android upload SDK's client config, kept under the
// short name that the app's callers use: request concurrency, timeouts and retries of uploads.
package com.chinanetcenter.wcs.android;

public class a_2 {

    /** Uploads that may run at once. */
    public int a = 3;

    /** Read and write timeout of a request, in milliseconds. */
    public int b = 60000;

    /** Connect timeout of a request, in milliseconds. */
    public int c = 30000;

    /** Times a failed request is tried again. */
    public int d = 2;
}
