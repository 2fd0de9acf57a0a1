// Stand-in for the WCS upload SDK's file parameters, under the short name its callers use: the name
// the file is sent under and its MIME type.
package com.chinanetcenter.wcs.android.api;

public class g {

    /** Name the file is sent under (a sliced upload sends it as its key); empty: the file's own name. */
    public String a;

    /** MIME type sent with the file. */
    public String b;
}
