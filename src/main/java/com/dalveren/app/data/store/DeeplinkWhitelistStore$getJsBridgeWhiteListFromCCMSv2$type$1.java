/*
 * Gson type token capturing List<String> for reading a JSON string list.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DeeplinkWhitelistStore$getJsBridgeWhiteListFromCCMSv2$type$1 extends TypeToken<List<? extends String>> {
}
