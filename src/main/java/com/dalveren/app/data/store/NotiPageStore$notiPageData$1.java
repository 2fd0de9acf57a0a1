/*
 * Gson type token for the map of string keys to PageResponse in pageData.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.network.http.data.noti.PageResponse;

import java.util.Map;

public final class NotiPageStore$notiPageData$1 extends TypeToken<Map<String, ? extends PageResponse>> {
}
