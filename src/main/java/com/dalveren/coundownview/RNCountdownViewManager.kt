/*
 * Exposes CountDownView to React Native as "RNCountdownView". It creates the views, hands each one
 * the UI manager's event dispatcher, and registers "onEnd" as a direct event so the JS onEnd prop
 * receives OnEndEvent. Props set the time from an absolute end time or a map timestamp, and toggle
 * the display of days.
 */
package com.dalveren.coundownview

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.annotations.ReactProp
import kotlin.math.roundToLong

class RNCountdownViewManager : SimpleViewManager<CountDownView>() {

    override fun createViewInstance(reactContext: ThemedReactContext): CountDownView {
        return CountDownView(reactContext)
    }

    override fun addEventEmitters(reactContext: ThemedReactContext, view: CountDownView) {
        val uiManagerModule = reactContext.getNativeModule(UIManagerModule::class.java)
        // This is null when the UI manager module is unavailable, which leaves the view without a
        // dispatcher.
        view.eventDispatcher = uiManagerModule?.eventDispatcher
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder
            .builder<String, Any>()
            .put(EVENT_ON_COUNTDOWN_ENDED, MapBuilder.of("registrationName", EVENT_ON_COUNTDOWN_ENDED))
            .build()
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun receiveCommand(parent: CountDownView, commandId: Int, array: ReadableArray?) {
    }

    override fun getCommandsMap(): MutableMap<String, Int> {
        return MapBuilder.of("start", START, "setTime", SET_TIME, "stop", STOP)
    }

    @ReactProp(name = "endIn")
    fun endIn(view: CountDownView, endTime: Double) {
        // endTime is compared with System.currentTimeMillis, so it is an epoch time in
        // milliseconds. Example: an end 5000.4 ms from now gives remaining 5000.4, which is passed
        // as 5000. An end already in the past changes nothing.
        val endTimeInLong = endTime
        val now = System.currentTimeMillis()
        val remaining = (endTimeInLong - now)
        if (remaining > 0) {
            view.updateTime(remaining.roundToLong(), endTimeInLong.roundToLong())
        }
    }

    @ReactProp(name = "setTime")
    fun setTime(view: CountDownView, readableMap: ReadableMap) {
        // The same rounded timestamp is used as both time arguments and as the start value.
        val second = readableMap.getDouble("timestamp")
        view.updateTime(second.roundToLong(), second.roundToLong())
        view.start(second.roundToLong())
    }

    @ReactProp(name = "shouldShowNumberOfDays")
    fun showDays(view: CountDownView, show: Boolean) {
        view.shouldShowNumberOfDays = show
    }

    companion object {
        const val REACT_CLASS = "RNCountdownView"
        const val EVENT_ON_COUNTDOWN_ENDED = "onEnd"

        const val START = 0
        const val SET_TIME = 1
        const val STOP = 2
    }
}
