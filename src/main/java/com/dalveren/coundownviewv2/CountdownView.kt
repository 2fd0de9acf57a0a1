/*
 * Shows a countdown as a horizontal row of inflated number and suffix views, and drives it with a
 * once-a-second timer. scheduleStart records the starting time and posts a DiskManagerTask.
 * launchCountdown cancels any running job, collects CountdownTimer on the main thread, passes each
 * value to updateDisplay, and dispatches CountdownEndedEvent at zero. updateDisplay builds the row
 * once, then hands day, hour, minute and second values to the CountdownViewUpdater, which does all
 * drawing. Detaching cancels ticking, and reattaching schedules it again from endIn or initTime.
 */
package com.dalveren.coundownviewv2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.facebook.shopee.react.uimanager.events.EventDispatcher
import com.dalveren.app.react.modules.app.diskmanager.DiskManagerTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class CountdownView(context: Context) : LinearLayout(context) {

  companion object {
    const val DEFAULT_VALUE = 0

    /** launchCountdown of view, in the form the disk manager task calls (view first). */
    @JvmStatic
    fun launchCountdown(view: CountdownView, millisRemaining: Long) {
      view.launchCountdown(millisRemaining)
    }
  }

  /**
   * The scope is created on first use, so a view that never launches a countdown builds no
   * coroutine scope.
   */
  private val coroutineScopeLazy: Lazy<CoroutineScope> = lazy(CoroutineScopeFactory)
  private val coroutineScope: CoroutineScope by coroutineScopeLazy
  /**
   * Re-measures at the current measured size and lays out at the current bounds.
   */
  private val layoutRunnable = Runnable {
    measure(
      MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
    )
    layout(left, top, right, bottom)
  }

  /**
   * One displayed unit: a main view and the suffix view placed after it.
   */
  class DisplayItemPair(mainDisplayItem: MainDisplayItem, suffixItem: SuffixDisplayItem) {
    var mainItem: DisplayItem = mainDisplayItem
    var suffixItem: DisplayItem = suffixItem

    /**
     * Wraps one inflated, parentless view together with the layout resource and LayoutParams it
     * was built from, so a template can be copied.
     */
    open class DisplayItem {
      var rootLayoutRes: Int
      var layoutParams: LinearLayout.LayoutParams
      var view: View

      constructor(context: Context) : this(context, android.R.layout.simple_list_item_1, null)

      /**
       * The copy reuses the template's resource and its LayoutParams object itself, so every copy
       * of one template shares that instance and changing it changes all of them.
       */
      constructor(context: Context, item: DisplayItem) : this(
        context,
        item.rootLayoutRes,
        item.layoutParams
      )

      constructor(
        context: Context,
        rootLayoutRes: Int,
        layoutParams: LinearLayout.LayoutParams?
      ) {
        this.rootLayoutRes = rootLayoutRes
        // With no params given, the view wraps its content in both directions.
        this.layoutParams = layoutParams
          ?: LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
          )
        this.view = View.inflate(context, this.rootLayoutRes, null)
        this.view.layoutParams = this.layoutParams
      }
    }
  }

  class MainDisplayItem : DisplayItemPair.DisplayItem {
    constructor(context: Context) : super(context)
    constructor(context: Context, item: DisplayItemPair.DisplayItem) : super(context, item)
  }

  class SuffixDisplayItem : DisplayItemPair.DisplayItem {
    constructor(context: Context) : super(context)
    constructor(context: Context, item: DisplayItemPair.DisplayItem) : super(context, item)
  }

  /**
   * Templates are copied only on the first updateDisplay, because of the initialized flag. Setting
   * them to null before that throws through the !! calls.
   */
  var firstTemplate: DisplayItemPair? = null
  var digitTemplate: DisplayItemPair? = null
  var displayItems: ArrayList<DisplayItemPair> = arrayListOf()
  var viewUpdater: CountdownViewUpdater? = null
  var shouldShowLastSuffix = false
  var initialized = false
  /**
   * initTime holds the last value passed to scheduleStart. endIn is read as an absolute
   * epoch-millisecond time on reattach; both start at -1.
   */
  internal var initTime: Long = -1
  internal var endIn: Long = -1
  var wasDetached = false
  var textColor = Color.WHITE
  var customNumberBackgroundColor = CountDownView.DEFAULT_TEXT_COLOR
  /**
   * Stays true until launchCountdown has run, so attaching to a window starts the countdown from
   * initTime.
   */
  var startPending = true
  val countdownTimer = CountdownTimer()
  var countDownFinished = false
  var shouldShowNumberOfDays = false
  private var countdownJob: Job? = null
  var eventDispatcher: EventDispatcher? = null

  init {
    orientation = HORIZONTAL
    gravity = Gravity.CENTER
    digitTemplate = DisplayItemPair(MainDisplayItem(context), SuffixDisplayItem(context))
    firstTemplate = DisplayItemPair(MainDisplayItem(context), SuffixDisplayItem(context))
  }

  /**
   * Cancels first, so only one job at a time updates the digits. Collection runs on
   * Dispatchers.Main, so updateDisplay always runs on the UI thread.
   */
  fun launchCountdown(millisRemaining: Long) {
    countdownJob?.cancel()
    viewUpdater?.onCancel()
    countdownJob = coroutineScope.launch {
      if (isActive) {
        countdownTimer.start(millisRemaining).collect { value: Long ->
          updateDisplay(value, false)
          // CountdownTimer always ends with 0, so the end event fires once per launch that runs to
          // completion, and not for a cancelled one.
          if (value == 0L) {
            eventDispatcher?.dispatchEvent(CountdownEndedEvent(this@CountdownView.id))
          }
        }
      }
    }
    startPending = false
  }

  /**
   * An initTime of zero or less marks the countdown finished, but the task is still posted.
   */
  fun scheduleStart(millis: Long) {
    initTime = millis
    if (initTime <= 0) countDownFinished = true
    post(DiskManagerTask(this.initTime, this, 1))
  }

  /**
   * Splits the remaining milliseconds into parts. Example: 90061000 gives day 1, hour 1, minute 1,
   * second 1; with shouldShowNumberOfDays false the hour becomes 25. Texts are "1", "25", "01",
   * "01", sent to the updater with indexes 0 to 3.
   */
  fun updateDisplay(
    millisUntilFinished: Long,
    isInitTime: Boolean
  ) {
    val time: CountdownV2TimeInfo
    val numberOfItemsToRecycle: Int
    // Builds the row only once: index 0 copies firstTemplate, and indexes 1 to 3 copy
    // digitTemplate. The updater is told each view's index as it is added.
    if (!initialized) {
      initialized = true
      this.removeAllViews()
      val createdPair = DisplayItemPair(
        MainDisplayItem(context, firstTemplate!!.mainItem),
        SuffixDisplayItem(context, firstTemplate!!.suffixItem)
      )
      displayItems = arrayListOf(createdPair)

      this.addView(createdPair.mainItem.view)
      this.addView(createdPair.suffixItem.view)
      viewUpdater?.initSubTimeView(createdPair.mainItem.view, 0)
      viewUpdater?.initSuffix(createdPair.suffixItem.view, 0)

      // Hours, minutes and seconds follow the days item; the last suffix is optional
      for (i in 1 until 4) {
        val viewToAdd = DisplayItemPair(
          MainDisplayItem(context, digitTemplate!!.mainItem),
          SuffixDisplayItem(context, digitTemplate!!.suffixItem)
        )

        this.displayItems.add(viewToAdd)
        viewUpdater?.initSubTimeView(viewToAdd.mainItem.view, i)
        this.addView(viewToAdd.mainItem.view)
        // The suffix of index 3 is left out unless shouldShowLastSuffix is set, so the row has
        // four number views and three or four suffixes.
        if (i != 3 || this.shouldShowLastSuffix) {
          val suffix = viewToAdd.suffixItem.view
          this.addView(suffix)
          viewUpdater?.initSuffix(suffix, i)
        }
      }
    }

    val showNumberOfDays = shouldShowNumberOfDays
    // Zero or less shows all zeros instead of negative parts.
    if (millisUntilFinished <= 0) {
      time = CountdownV2TimeInfo(0, 0, 0, 0)
    } else {
      val diffHours = (millisUntilFinished / (1000 * 60 * 60)) % 24
      val day = millisUntilFinished / (1000 * 60 * 60 * 24)
      val minutes = millisUntilFinished / (1000 * 60) % 60
      val seconds = millisUntilFinished / 1000 % 60
      time = CountdownV2TimeInfo(
        day,
        if (showNumberOfDays) diffHours else (day * 24) + diffHours,
        minutes,
        seconds
      )
    }

    numberOfItemsToRecycle = displayItems.size
    val digitTuple = listOf(
      time.day.toInt(),
      time.hour.toInt(),
      time.minute.toInt(),
      time.second.toInt()
    )
    val textCountdown = listOf(
      time.day.toString().padStart(1, '0'),
      time.hour.toString().padStart(2, '0'),
      time.minute.toString().padStart(2, '0'),
      time.second.toString().padStart(2, '0')
    )

    // The row is still built when isInitTime is set; only the digit update is skipped.
    if (isInitTime) {
      return
    }

    // displayItems and the text list both hold four entries here; the break guards against a
    // longer item list.
    for (i in 0 until numberOfItemsToRecycle) {
      if (i >= textCountdown.size) {
        break
      }
      val timeView: View = displayItems[i].mainItem.view
      viewUpdater?.onDigitChanged(
        digitTuple[i],
        textCountdown[i],
        i
      )
    }
  }

  /**
   * If both flags are set, scheduleStart runs twice, first from endIn and then from initTime.
   */
  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (wasDetached) {
      wasDetached = false
      // Schedules the time left until endIn. If endIn was never set, it is still -1, the result is
      // negative, and the countdown is marked finished.
      scheduleStart(endIn - System.currentTimeMillis())
    }
    if (startPending) {
      scheduleStart(initTime)
    }
  }

  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Ticking stops while detached. onAttachedToWindow restarts it if it was running.
    wasDetached = countdownJob?.isActive == true
    countdownJob?.cancel()
    viewUpdater?.onCancel()
  }

  override fun requestLayout() {
    super.requestLayout()
    // Run an extra measure and layout pass after this one
    post(layoutRunnable)
  }

  fun setNumberBackgroundColor(backgroundColor: String) {
    // Color.parseColor throws IllegalArgumentException on an unknown string, and then the stored
    // colours and the updater stay unchanged.
    customNumberBackgroundColor = Color.parseColor(backgroundColor)
    viewUpdater?.onColorsChanged(
      textColor,
      customNumberBackgroundColor
    )
  }

  fun setNumberColor(textColor: String) {
    this.textColor = Color.parseColor(textColor)
    viewUpdater?.onColorsChanged(
      this.textColor,
      customNumberBackgroundColor
    )
  }

  /**
   * SupervisorJob keeps one failed countdown job from cancelling the scope, so later launches
   * still run.
   */
  object CoroutineScopeFactory : () -> CoroutineScope {
    override fun invoke() = CoroutineScope(
      SupervisorJob() + Dispatchers.Main +
        CountdownV2ExceptionHandler(CoroutineExceptionHandler)
    )
  }

  /**
   * Receives every visual change: digit text per index, view setup per index, colours and
   * cancellation. The view itself draws no digits.
   */
  interface CountdownViewUpdater {
    fun onDigitChanged(
      value: Int,
      text: String,
      index: Int
    )

    fun onCancel()

    fun onColorsChanged(
      textColor: Int,
      backgroundColor: Int
    )

    fun initSubTimeView(
      view: View,
      index: Int
    )

    fun initSuffix(
      view: View?,
      index: Int
    )
  }
}
