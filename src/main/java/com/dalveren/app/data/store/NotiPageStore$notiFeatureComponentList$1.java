/*
 * Gson type token capturing a map from string keys to lists of strings.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class NotiPageStore$notiFeatureComponentList$1 extends TypeToken<Map<String, ? extends List<? extends String>>> {
}
