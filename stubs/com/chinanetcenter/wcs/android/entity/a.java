// Stand-in for the WCS upload SDK's operation message, under the short name its callers use: the
// status code and message of a failed upload.
package com.chinanetcenter.wcs.android.entity;

public class a {

    /** HTTP status of the failed request, or -1 where no response came. */
    public int a;

    private final String message;

    public a(int status, String message) {
        this.a = status;
        this.message = message;
    }

    /** The failure message (the server's body or the exception's text). */
    public String a() {
        return message;
    }

    @Override
    public String toString() {
        return "[" + a + "] " + message;
    }
}
