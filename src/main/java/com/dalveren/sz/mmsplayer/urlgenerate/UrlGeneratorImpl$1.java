/*
 * Gson type token capturing List<UrlResult> for parsing the MMS result array.
 */
package com.dalveren.sz.mmsplayer.urlgenerate;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class UrlGeneratorImpl$1 extends TypeToken<List<UrlResult>> {
    public UrlGeneratorImpl$1() {
    }
}
