package com.dalveren.react.modules.imageview

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/**
 * A load event of the image view: 1 error, 2 load, 3 load end, 4 load start. A load carries the
 * url, the image's size and the loader's metrics, an error its message.
 */
class ImageLoadEvent @JvmOverloads constructor(
    id: Int,
    private val eventType: Int,
    private val imageUrl: String? = null,
    private val error: String? = null,
    private val sucessInfo: String? = null,
    private val width: Int = 0,
    private val height: Int = 0
) : Event<ImageLoadEvent>(id) {

    override fun getEventName(): String = when (eventType) {
        1 -> "topError"
        2 -> "topLoad"
        3 -> "topLoadEnd"
        4 -> "topLoadStart"
        else -> throw IllegalStateException("Invalid image event: $eventType")
    }

    /** Events of one type on one view coalesce. */
    override fun getCoalescingKey(): Short = eventType.toShort()

    override fun getEventData(): WritableMap {
        val eventData = Arguments.createMap()
        when (eventType) {
            1 -> eventData.putString("error", error)
            2 -> {
                val source = Arguments.createMap()
                source.putString("uri", imageUrl)
                source.putDouble("width", width.toDouble())
                source.putDouble("height", height.toDouble())
                eventData.putMap("source", source)
                eventData.putString("metrics", sucessInfo)
            }
        }
        return eventData
    }
}
