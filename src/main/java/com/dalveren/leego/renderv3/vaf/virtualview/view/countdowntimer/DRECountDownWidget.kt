/*
 * Runs a countdown display on top of DigitalTimerView. The init block registers the sub-time and
 * suffix layouts and a ViewUpdater. Its callbacks wrap each inflated sub-time view in a TimerView
 * and keep suffix TextViews by position. On each updateShow callback a segment is sized from the
 * current DRECountDownTimerModel and its switchers are filled on the first pass. Only digits whose
 * text differs are changed: first values without animation, later ones animated. The model set by
 * updateCountDownData is read at every callback, while each TimerView keeps the model it was built
 * with; impression and debug queries go to the DRECountDownView.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewDebug
import android.widget.TextView
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.dataparser.concrete.Style
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer

class DRECountDownWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DigitalTimerView(context, attrs, defStyleAttr), IContainer<DREViewBase> {
    private var virtualView: DRECountDownView? = null
    /**
     * TimerView wrappers keyed by the segment index given to initSubTimeView. Index 0 is the only
     * segment allowed a hundreds digit, and index 2 gets no right margin.
     */
    private val subTimeViews = mutableMapOf<Int, TimerView>()
    /**
     * Suffix TextViews keyed by position, restyled by updateViewColorAndFontSize.
     */
    private val suffixViews = mutableMapOf<Int, TextView>()

    /**
     * Null means every size, colour and font lookup falls back to its default.
     */
    private var countDownTimerModel: DRECountDownTimerModel? = null

    /**
     * Fallback colour for suffix text when the model has no colour.
     */
    private var timerBkgColor = Color.parseColor("#333333")

    init {
        setSubTimeView(R.layout.dre_countdown_item_view, null)
                .setSuffixView(R.layout.dre_countdown_suffix_item_view, null)
                .setViewUpdater(object : ViewUpdater {
                    // Builds the TimerView with the model current at this moment; a later
                    // updateCountDownData does not reach it.
                    override fun initSubTimeView(subTimeView: View, index: Int) {
                        val tv = TimerView(context, subTimeView, countDownTimerModel)
                        subTimeViews[index] = tv
                    }

                    // Suffix views that are not TextViews are ignored.
                    override fun initSuffix(suffixView: View, position: Int) {
                        (suffixView as? TextView)?.let { suffixViews[position] = it }
                    }

                    override fun updateShow(subTimeView: View, time: Int, formattedSubTime: String, index: Int) {
                        // Defaults are 18dp tall and 9dp per digit.
                        val digital_container_height = countDownTimerModel?.digitalContainerHeight
                                ?: Style.dp2px(18.0)
                        val digital_container_width = countDownTimerModel?.digitalContainerWidth
                                ?: Style.dp2px(9.0)
                        // In "digital" mode each digit gets its own fixed box and the root wraps
                        // them. Otherwise the root is fixed at two digit widths, e.g. 18dp wide
                        // with the 9dp default, and the digits wrap content.
                        if (TextUtils.equals("digital", countDownTimerModel?.textCenter)) {
                            subTimeViews[index]?.updateItemViewHW(digital_container_height.toInt(), digital_container_width.toInt())
                        } else {
                            subTimeViews[index]?.updateRootViewHW(digital_container_height.toInt(), digital_container_width.toInt() * 2)
                        }
                        // Segment 2 gets no right margin; the others leave colonWidth (default
                        // 8dp) free to their right.
                        if (index != 2) {
                            subTimeViews[index]?.updateRootViewMargins(
                                    0, 0,
                                    countDownTimerModel?.colonWidth?.toInt() ?: Style.dp2px(8.0),
                                    0
                            )
                        }
                        // Must come after the size calls above, because the first call builds the
                        // switcher children with the params those calls just stored; later calls
                        // do nothing.
                        subTimeViews[index]?.updateSwitcherView()
                        subTimeViews[index]?.apply {
                            var hundreds = ""
                            // Only segment 0 can show hundreds. A shown digit other than 0 or "*"
                            // is made visible and counted into the known text, and outside
                            // "digital" mode it widens the root to three digit widths. A shown 0
                            // leaves visibility unchanged.
                            if (index == 0) {
                                val hundredsNumTv = hun_digits_ts.currentView as TextView
                                val hundredsNumStr = hundredsNumTv.text.toString()
                                if (hundredsNumStr != "0" && hundredsNumStr != "*") {
                                    hundreds = StringBuilder(hundreds).append(hundredsNumTv.text).toString()
                                    hun_digits_ts.visibility = VISIBLE
                                    if (!TextUtils.equals("digital", this@DRECountDownWidget.countDownTimerModel?.textCenter)) {
                                        subTimeViews[index]?.updateRootViewHW(digital_container_height.toInt(), digital_container_width.toInt() * 3)
                                    }
                                } else {
                                    if (hundredsNumTv.text.toString() == "*") {
                                        hun_digits_ts.visibility = GONE
                                    }
                                }
                            } else {
                                hun_digits_ts.visibility = GONE
                            }
                            val known = StringBuilder(hundreds).append((ten_digits_ts.currentView as TextView).text).append((single_digits_ts.currentView as TextView).text).toString()
                            // The inline apply makes this return leave updateShow, so an unchanged
                            // segment is not touched; e.g. shown 4 and 5 against "45".
                            if (known == formattedSubTime) {
                                return
                            }
                            var isUpdate = false
                            // Includes the hundreds text even when it is hidden, so the
                            // placeholder check needs all three switchers still unset.
                            val newTime = (hun_digits_ts.currentView as TextView).text.toString() + (ten_digits_ts.currentView as TextView).text + (single_digits_ts.currentView as TextView).text
                            var inner = time
                            // Digits still show the placeholder: set the first value without animation
                            if (newTime == "***") {
                                // For segment 0, hundreds are set from 99 up: 99 yields 0, 9, 9
                                // and 125 yields 1, 2, 5.
                                if (index == 0 && time >= 99) {
                                    hun_digits_ts.setCurrentText((time / 100).toString())
                                    ten_digits_ts.setCurrentText((time % 100 / 10).toString())
                                    single_digits_ts.setCurrentText((time % 10).toString())
                                } else {
                                    // Segments other than 0 start at 00 when time is above 59.
                                    // Up to that, e.g. 45 sets 4 and 5.
                                    if (index == 0 || time <= 59) {
                                        inner = time
                                    } else {
                                        inner = 0
                                    }
                                    ten_digits_ts.setCurrentText((inner / 10).toString())
                                    single_digits_ts.setCurrentText((inner % 10).toString())
                                }
                            } else {
                                // Later values use animated setText, with inner still equal to
                                // time.
                                isUpdate = true
                            }
                            if (isUpdate) {
                                // Only digits that change when a value falls by one are switched:
                                // tens when the singles digit becomes 9, hundreds when the tens
                                // digit becomes 9. E.g. 100 to 99 switches hundreds to 0, tens to
                                // 9 and singles to 9, while 46 to 45 switches only singles.
                                if (inner % 10 == 9) {
                                    ten_digits_ts.setText((inner / 10).toString())
                                }
                                if (inner % 100 / 10 == 9) {
                                    hun_digits_ts.setText((inner / 100).toString())
                                }
                                single_digits_ts.setText((inner % 10).toString())
                            }
                        }
                    }
                })
    }

    /**
     * Stops running digit animations and drops every TimerView, so the callbacks skip segments
     * that have no wrapper registered. It then hands the time to the inherited updateShow.
     */
    fun setTime(time: Long) {
        for (view in subTimeViews.values) {
            view.single_digits_ts.clearAnimation()
            view.ten_digits_ts.clearAnimation()
            view.hun_digits_ts.clearAnimation()
        }
        subTimeViews.clear()
        super.updateShow(time)
    }

    /**
     * Stops digit animations but, unlike setTime, keeps the TimerViews registered.
     */
    override fun destroy() {
        for (view in subTimeViews.values) {
            view.single_digits_ts.clearAnimation()
            view.ten_digits_ts.clearAnimation()
            view.hun_digits_ts.clearAnimation()
        }
    }

    /**
     * Suffix size is fixed at 14sp whatever the model's fontSize is.
     */
    fun updateViewColorAndFontSize() {
        for (textView in suffixViews.values) {
            textView.setTextColor(countDownTimerModel?.color?.value(context) ?: timerBkgColor)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        }
    }

    /**
     * base must be a DRECountDownView or null; any other DREViewBase throws ClassCastException.
     */
    override fun setVirtualView(base: DREViewBase?) {
        this.virtualView = base as DRECountDownView?
    }

    override fun getVirtualView(): DRECountDownView? {
        return virtualView
    }

    override fun attachViews() {

    }

    /**
     * Passes the manager to the virtual view and always returns false.
     */
    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        virtualView?.checkAndRebindImpression(impressionManager)
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * The widget itself is the holder view.
     */
    override fun getHolderView(): View {
        return this
    }


    /**
     * Read at every later updateShow callback and by TimerViews created afterwards; null restores
     * the defaults.
     */
    fun updateCountDownData(countDownTimerModel: DRECountDownTimerModel?) {
        this.countDownTimerModel = countDownTimerModel
    }

    fun resetInitFlag() {
        setmHasInit(false)
    }

    /**
     * These getters expose the virtual view's layout and node details to view debugging tools
     * under the DRE category; each yields null when no virtual view is set.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return this.virtualView?.layoutInfo
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodeId(): String? {
        return this.virtualView?.templateNode?.nodeId
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        return this.virtualView?.getNodePath()
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        return this.virtualView?.getNotFlattenedReason()
    }
}
