package com.dalveren.react.modules.imageviewv2

import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

/**
 * A load event of the RN image view: 1 error, 2 load, 3 load end, 4 load start. A load carries
 * the source and the image's size, an error its message.
 */
class ImageEvent @JvmOverloads constructor(
    viewId: Int,
    private val eventType: Int,
    private val sourceUri: String? = null,
    private val width: Int = 0,
    private val height: Int = 0,
    private val errorMessage: String? = null
) : Event<ImageEvent>(viewId) {

    companion object {
        const val ON_ERROR = 1
        const val ON_LOAD = 2
        const val ON_LOAD_END = 3
        const val ON_LOAD_START = 4

        @JvmStatic
        fun eventNameForType(eventType: Int): String = when (eventType) {
            ON_ERROR -> "topError"
            ON_LOAD -> "topLoad"
            ON_LOAD_END -> "topLoadEnd"
            ON_LOAD_START -> "topLoadStart"
            else -> throw IllegalStateException("Invalid image event: $eventType")
        }
    }

    override fun getEventName(): String = eventNameForType(eventType)

    /** Events of one type on one view coalesce. */
    override fun getCoalescingKey(): Short = eventType.toShort()

    override fun getEventData(): WritableMap {
        val eventData = Arguments.createMap()
        when (eventType) {
            ON_ERROR -> eventData.putString("error", errorMessage)
            ON_LOAD -> {
                val source = Arguments.createMap()
                source.putString("uri", sourceUri)
                source.putDouble("width", width.toDouble())
                source.putDouble("height", height.toDouble())
                eventData.putMap("source", source)
            }
        }
        return eventData
    }
}
