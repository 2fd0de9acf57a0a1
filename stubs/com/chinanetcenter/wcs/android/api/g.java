// Stand-in for the WCS upload SDK's file parameters, under the short name its callers use: the key
// (name) the file is stored under and its MIME type.
package com.chinanetcenter.wcs.android.api;

public class g {

    /** Key (name) the file is stored under; empty lets the server name it. */
    public String a;

    /** MIME type sent with the file. */
    public String b;
}
