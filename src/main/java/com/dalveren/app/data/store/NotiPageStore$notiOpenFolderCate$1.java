/*
 * Gson type token capturing a map from string keys to integers.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class NotiPageStore$notiOpenFolderCate$1 extends TypeToken<Map<String, ? extends Integer>> {
}
