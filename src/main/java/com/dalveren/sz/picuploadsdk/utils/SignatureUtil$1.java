/*
 * Captures the generic type List<LocalUploadSignatureInfo> so Gson can read or write that list.
 */
package com.dalveren.sz.picuploadsdk.utils;

import com.google.gson.reflect.TypeToken;
import com.dalveren.sz.picuploadsdk.bean.LocalUploadSignatureInfo;

import java.util.List;

class SignatureUtil$1 extends TypeToken<List<LocalUploadSignatureInfo>> {
    public SignatureUtil$1() {
    }
}
