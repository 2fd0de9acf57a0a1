/*
 * Names the generic type ArrayList<MediaData> so Gson can deserialize a JSON array into MediaData
 * elements.
 */
package com.dalveren.app.dre.container

import com.google.gson.reflect.TypeToken
import com.dalveren.app.ui.image.MediaData

class MediaListTypeToken : TypeToken<ArrayList<MediaData>>()
