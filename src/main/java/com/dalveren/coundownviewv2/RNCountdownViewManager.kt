/*
 * Registers the native view "RNCountdownView" with React Native, creating one CountDownView per
 * tag and mapping JavaScript props onto it. When event emitters are added, the view gets the
 * dispatcher for its tag so it can send "onEnd". The setTime and endIn props set times and
 * schedule the start. A command map is exported, but receiveCommand ignores commands.
 */
package com.dalveren.coundownviewv2

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.shopee.react.bridge.ReactContext
import com.facebook.shopee.react.common.MapBuilder
import com.facebook.shopee.react.uimanager.SimpleViewManager
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.facebook.shopee.react.uimanager.events.EventDispatcher
import java.util.Objects
import kotlin.math.roundToLong

class RNCountdownViewManager : SimpleViewManager<CountDownView>() {

  /**
   * The view's context must be a ReactContext; any other context makes the cast throw.
   */
  private fun getEventDispatcher(view: CountDownView): EventDispatcher? {
    view.id
    Objects.toString(view.context)
    return UIManagerHelper.getEventDispatcherForReactTag(view.context as ReactContext, view.id)
  }

  override fun addEventEmitters(reactContext: ThemedReactContext, view: CountDownView) {
    view.eventDispatcher = getEventDispatcher(view)
  }

  override fun getName(): String {
    return REACT_CLASS
  }

  override fun createViewInstance(reactContext: ThemedReactContext): CountDownView {
    return CountDownView(reactContext)
  }

  /**
   * Exports "onEnd" as a direct event whose JavaScript prop is also onEnd, the name
   * CountdownEndedEvent uses.
   */
  override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
    return MapBuilder
      .builder<String, Any>()
      .put(EVENT_ON_COUNTDOWN_ENDED, MapBuilder.of("registrationName", EVENT_ON_COUNTDOWN_ENDED))
      .build()
  }

  @ReactProp(name = "numberColor")
  fun setTextColor(view: CountDownView, textColor: String) {
    view.setNumberColor(textColor)
  }

  @ReactProp(name = "numberBackgroundColor")
  fun setBackgroundColor(view: CountDownView, backgroundColor: String) {
    view.setNumberBackgroundColor(backgroundColor)
  }

  /**
   * Only stores the flag; it takes effect on the next displayed tick.
   */
  @ReactProp(name = "shouldShowNumberOfDays")
  fun showDays(view: CountDownView, shouldShowNumberOfDays: Boolean) {
    view.shouldShowNumberOfDays = shouldShowNumberOfDays
  }

  @ReactProp(name = "setTime")
  fun setTime(view: CountDownView, readableMap: ReadableMap) {
    // The timestamp is rounded once per use, so 1500.5 gives 1501 for both setTime arguments and
    // for scheduleStart.
    val timestampAsDouble = readableMap.getDouble("timestamp")
    view.setTime(timestampAsDouble.roundToLong(), timestampAsDouble.roundToLong())
    view.scheduleStart(timestampAsDouble.roundToLong())
  }

  @ReactProp(name = "endIn")
  fun endIn(view: CountDownView, endInAsDouble: Double) {
    // endInAsDouble is read as an epoch-millisecond time. For an end 5400.4 ms from now, setTime
    // gets 5400 and the rounded end time; an end at or before now is ignored.
    val diff = endInAsDouble - System.currentTimeMillis()
    if (diff > 0) {
      val roundedDiff = diff.roundToLong()
      val value = endInAsDouble.roundToLong()
      view.setTime(roundedDiff, value)
    }
  }

  override fun receiveCommand(parent: CountDownView, commandId: Int, args: ReadableArray?) {
    // Commands are accepted but not handled
  }

  /**
   * Maps command names to the ids START, SET_TIME and STOP.
   */
  override fun getCommandsMap(): Map<String, Int>? {
    return MapBuilder.of("start", START, "setTime", SET_TIME, "stop", STOP)
  }

  companion object {
    const val REACT_CLASS = "RNCountdownView"
    const val TAG = "RNCountdownViewManager"
    const val START = 0
    const val SET_TIME = 1
    const val STOP = 2
    const val EVENT_ON_COUNTDOWN_ENDED = "onEnd"
  }
}
