/*
 * A horizontal row of four value views for days, hours, minutes and seconds, each followed by a
 * suffix view, counting down from a ticker flow collected on the main thread. start posts
 * startCountdown, which cancels any earlier job and collects ticks, passing each remaining value
 * to updateDisplay and dispatching an end event at zero. updateDisplay builds the views from the
 * two templates on its first call, splits milliseconds into units and hands them to the
 * ViewUpdater. Detaching cancels the job, and attaching restarts it from endIn or initTime.
 */
package com.dalveren.coundownview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.facebook.react.uimanager.events.EventDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class CountdownView(context: Context) : LinearLayout(context) {

	companion object {
		private const val ZERO = 0
	}

	var shouldShowLastSuffix = false
	var shouldShowNumberOfDays = false
	var countDownFinished = false
	protected var firstItemTemplate: ItemPair? = null
	protected var otherItemTemplate: ItemPair? = null
	var viewUpdater: ViewUpdater? = null
	@JvmField
	var eventDispatcher: EventDispatcher? = null

	private var detachedWhileRunning = false
	private var initPending = true
	private var displayPairs = ArrayList<ItemPair>()

	internal var initTime = -1L
	internal var endIn = -1L
	private val ticker = CountdownTicker()
	/**
	 * SupervisorJob keeps one failed child from cancelling the scope, and the empty handler
	 * swallows any uncaught coroutine exception.
	 */
	private val coroutineScope: CoroutineScope by lazy {
		CoroutineScope(
				SupervisorJob() +
						Dispatchers.Main +
						CoroutineExceptionHandler { _, _ -> })
	}
	private var countDownJob: Job? = null

	var initialized = false

	init {
		orientation = HORIZONTAL
		gravity = Gravity.CENTER
		otherItemTemplate = ItemPair(MainDisplayItem(context), SuffixDisplayItem(context))
		firstItemTemplate = ItemPair(MainDisplayItem(context), SuffixDisplayItem(context))
	}

	private fun startCountdown(millis: Long) {
		// Cancelling first keeps a single collection writing to the views, and onFinished lets the
		// updater reset before the new run.
		countDownJob?.cancel()
		viewUpdater?.onFinished()
        countDownJob = coroutineScope.launch {
            if (isActive) {
                ticker.flow(millis)
                    .collect { remainingMillis ->
                        updateDisplay(remainingMillis, false)

                        // The end event carries this view's id and fires only when the ticker
                        // emits exactly zero.
                        if (remainingMillis == ZERO.toLong()) {
                            eventDispatcher?.dispatchEvent(OnEndEvent(id))
                        }
                    }
            }
        }
		initPending = false
	}

	fun start(millis: Long) {
		initTime = millis
		// A non-positive duration is marked finished at once, but the countdown still starts so
		// the display shows zeros.
		if (millis <= 0) {
			countDownFinished = true
		}
		post {
			startCountdown(millis)
		}
	}

	protected fun updateDisplay(remainingMillis: Long, initOnly: Boolean) {
		// Views are built only once, so later template changes affect nothing until initialized is
		// cleared.
		if (!initialized) {
			initialized = true
            removeAllViews()
            val item = ItemPair(
                MainDisplayItem(context, firstItemTemplate!!.mainItem),
                SuffixDisplayItem(context, firstItemTemplate!!.suffixItem)
			)
			displayPairs = ArrayList()
			displayPairs.add(item)
			addView(item.mainItem.view)
			addView(item.suffixItem.view)
            viewUpdater?.initSubTimeView(item.mainItem.view, 0)
            viewUpdater?.initSuffix(item.suffixItem.view, 0)
			for (i in 1..3) {
                val item = ItemPair(
                    MainDisplayItem(context, otherItemTemplate!!.mainItem),
                    SuffixDisplayItem(context, otherItemTemplate!!.suffixItem)
				)
				displayPairs.add(item)
                viewUpdater?.initSubTimeView(item.mainItem.view, i)
				addView(item.mainItem.view)
				// The seconds pair stays in displayPairs even when its suffix view is not added.
				if (i != 3 || shouldShowLastSuffix) {
					addView(item.suffixItem.view)
                    viewUpdater?.initSuffix(item.suffixItem.view, i)
				}
			}
		}

		// Example: 90061000 ms gives 90061 s, 1501 min, 25 h and 1 day, shown as 1 day 01:01:01
		// with days enabled, otherwise as 25 hours.
		val countdownTimeInfo = if (remainingMillis <= ZERO) {
			CountdownTimeInfo(0L, 0L, 0L, 0L)
		} else {
			val remainingSeconds = remainingMillis / 1000
			val remainingMinutes = remainingSeconds / 60
			val remainingHours = remainingMinutes / 60
			val remainingDays = remainingHours / 24

			val hours = if (shouldShowNumberOfDays) remainingHours % 24 else remainingHours
			CountdownTimeInfo(remainingDays, hours, remainingMinutes % 60, remainingSeconds % 60)
		}

		val timeSlots: List<Int> = listOf(
			countdownTimeInfo.day.toInt(),
			countdownTimeInfo.hour.toInt(),
			countdownTimeInfo.minute.toInt(),
			countdownTimeInfo.second.toInt())
		// padStart(1) leaves days unpadded, while the other units get two digits, so 5 becomes
		// "05".
		val timeInfo: List<String> = listOf(
			countdownTimeInfo.day.toString().padStart(1, '0'),
			countdownTimeInfo.hour.toString().padStart(2, '0'),
			countdownTimeInfo.minute.toString().padStart(2, '0'),
			countdownTimeInfo.second.toString().padStart(2, '0'))

		// With initOnly the views are built but the updater receives no values.
		if (initOnly) {
			return
		}

		// Indexes 0 to 3 map to days, hours, minutes and seconds, matching the index passed to
		// initSubTimeView.
		for ((index, _) in displayPairs.withIndex()) {
			if (index >= timeInfo.size) {
				break
			}
			val view = displayPairs[index].mainItem.view
			viewUpdater?.onUnitUpdated(timeSlots[index], timeInfo[index], index)
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if (detachedWhileRunning) {
			detachedWhileRunning = false
			start(endIn - System.currentTimeMillis())
		}

		// initPending stays true until startCountdown runs, so attaching before the posted start
		// retries with initTime.
		if (initPending) {
			start(initTime)
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Remembering an active job lets the next attach resume instead of staying stopped.
		detachedWhileRunning = countDownJob?.isActive == true
		countDownJob?.cancel()
        viewUpdater?.onFinished()
	}

    class MainDisplayItem : ItemPair.DisplayItem {
        constructor (context: Context) : super(context)
        constructor (context: Context, item: ItemPair.DisplayItem): super(context, item)
    }

    class SuffixDisplayItem : ItemPair.DisplayItem {
        constructor (context: Context) : super(context)
        constructor (context: Context, item: ItemPair.DisplayItem): super(context, item)
    }

    class ItemPair (mainDisplayItem: MainDisplayItem, suffixItem: SuffixDisplayItem) {
        var mainItem: DisplayItem = mainDisplayItem
        var suffixItem: DisplayItem = suffixItem

        /**
         * 一个可以通过配置,生成各种各样item的类
         */
        open class DisplayItem {
            var layoutRes: Int
            var layoutParams: LayoutParams?
            var view: View

            /**
             * The default item inflates the platform's simple_list_item_1 with wrap-content layout
             * params.
             */
            constructor (context: Context) : this(context, android.R.layout.simple_list_item_1, null)
            /**
             * Copying inflates a fresh view from the template's layout and params, so every pair
             * owns its own views.
             */
            constructor (context: Context, item: DisplayItem) : this(context, item.layoutRes, item.layoutParams)
            constructor (context: Context, layoutRes: Int, layoutParams: LayoutParams?)  {
                this.layoutRes = layoutRes
                this.layoutParams = layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

                view = View.inflate(context, layoutRes, null)
                view.layoutParams = this.layoutParams
            }
        }
    }

    /**
     * Each callback's index is the unit position, 0 for days through 3 for seconds.
     */
    interface ViewUpdater {
        fun onUnitUpdated(unit: Int, formattedUnit: String, index: Int)
        fun onFinished()
        fun initSubTimeView(subTimeContainer: View, i: Int)
        fun initSuffix(imageView: View?, i: Int)
    }
}
