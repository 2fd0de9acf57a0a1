/*
 * Gson type token preserving the List<MediaData> type for deserializing JSON media lists.
 */
package com.dalveren.app.ui.image;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BBProfileBaseImageControl$2 extends TypeToken<List<MediaData>> {
}
