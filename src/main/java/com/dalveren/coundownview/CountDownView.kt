/*
 * Customizes an inherited countdown view with digit columns that roll from one value to the next.
 * The init block points both item templates at this app's layouts and installs a ViewUpdater. That
 * updater caches each unit's digit holder and suffix text in digitViews and suffixViews by index.
 * On each unit update it shows the needed columns, writes the current value on the top row and the
 * next value on the bottom row, and animates the columns that changed. updateTime splits a
 * millisecond total into units and writes identical digits to both rows, reading the same maps, so
 * units not yet initialised are skipped.
 */
package com.dalveren.coundownview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.helper.DimenHelper

class CountDownView(context: Context) : CountdownView(context) {

    companion object {
        val DEFAULT_TEXT_COLOR = Color.parseColor("#333333")
    }

    private var textColor : Int = DEFAULT_TEXT_COLOR
    /**
     * Keyed by unit index (0 days, 1 hours, 2 minutes, 3 seconds, matching the list order in
     * updateTime); filled only in initSubTimeView.
     */
    private val digitViews = mutableMapOf<Int, DigitViewHolder>()
    private val suffixViews = mutableMapOf<Int, TextView>()

    init {

        // Safe calls leave a template untouched when it is null; clearing layoutParams drops any
        // params set on the template.
        val otherItemTemplate = otherItemTemplate
        otherItemTemplate?.mainItem?.layoutRes = R.layout.count_down_app_platf_special_item_view
        otherItemTemplate?.mainItem?.layoutParams = null
        otherItemTemplate?.suffixItem?.layoutRes = R.layout.countdown_suffix_item_view
        otherItemTemplate?.suffixItem?.layoutParams = null

        val firstItemTemplate = firstItemTemplate
        firstItemTemplate?.mainItem?.layoutRes = R.layout.count_down_app_platf_special_item_view
        firstItemTemplate?.mainItem?.layoutParams = null
        // Only the first item, the days unit, gets the days text layout as its suffix.
        firstItemTemplate?.suffixItem?.layoutRes = R.layout.countdown_days_text_view
        firstItemTemplate?.suffixItem?.layoutParams = null

        viewUpdater = object : CountdownView.ViewUpdater {

            // Set the first time a next value needs one more digit than the current one, and
            // cleared only in onFinished, so the split "?" bottom row appears at most once per
            // run.
            private var overflowShown = false

            override fun initSubTimeView(subTimeView: View, index: Int) {
                val holder = DigitViewHolder(subTimeView)
                digitViews[index] = holder
                holder.hundredsTop.applySmallTextSize()
                holder.hundredsBottom.applySmallTextSize()
                holder.tensTop.applySmallTextSize()
                holder.tensBottom.applySmallTextSize()
                holder.onesTop.applySmallTextSize()
                holder.onesBottom.applySmallTextSize()

                // The background uses the same textColor as the suffix text.
                val backgroundDrawable = PaintDrawable(textColor).apply {
                    setCornerRadius(DimenHelper.cornerRadius.toFloat())
                }
                subTimeView.background = backgroundDrawable

            }

            override fun initSuffix(itemRoot: View?, i: Int) {
                // The cast throws if itemRoot is null or has no suffix_text TextView.
                val textView = itemRoot?.findViewById<View>(R.id.suffix_text) as TextView
                suffixViews[i] = textView
                textView.setTextColor(textColor)
                textView.applySmallTextSize()
            }

            override fun onUnitUpdated(current: Int, formattedSubTime: String, index: Int) {
                if (index == 0) {
                    suffixViews[0]?.apply {
                        // Singular label only for exactly "1"; the result is recased, e.g. "DAYS"
                        // becomes "Days".
                        val string = if (formattedSubTime == "1") {
                            context.getString(R.string.label_campaign_countdown_day)
                        } else {
                            context.getString(R.string.label_campaign_countdown_days)
                        }
                        text = string.first().toString().uppercase() + string.substring(1).lowercase()
                    }

                    // The days unit and its suffix are removed when days are switched off or the
                    // count is "0".
                    val visibility = if (shouldShowNumberOfDays && formattedSubTime != "0") View.VISIBLE else View.GONE
                    digitViews[index]?.root?.visibility = visibility
                    suffixViews[index]?.visibility = visibility

                }

                val holder = digitViews[index] ?: return
                val hundredsTop = holder.hundredsTop
                val hundredsBottom = holder.hundredsBottom
                val tensTop = holder.tensTop
                val tensBottom = holder.tensBottom
                val onesTop = holder.onesTop
                val onesBottom = holder.onesBottom
                // Hundreds and tens columns never show for days, so days use only the ones column;
                // e.g. hours "125" (length 3) shows all three columns.
                hundredsTop.visibility = if (formattedSubTime.length >= 3 && index != 0) View.VISIBLE else View.GONE
                hundredsBottom.visibility = if (formattedSubTime.length >= 3 && index != 0) View.VISIBLE else View.GONE
                tensTop.visibility = if (formattedSubTime.length >= 2 && index != 0) View.VISIBLE else View.GONE
                tensBottom.visibility = if (formattedSubTime.length >= 2 && index != 0) View.VISIBLE else View.GONE
                onesTop.visibility = if (formattedSubTime.length > 0) View.VISIBLE else View.GONE
                onesBottom.visibility = if (formattedSubTime.length > 0) View.VISIBLE else View.GONE


                // Top texts are captured before rewriting so the checks below animate only columns
                // whose digit changed.
                val prevHundred = hundredsTop.text
                val prevTen = tensTop.text
                val prevUnit = onesTop.text
                val next = current + 1
                // Days of 10 or more and hours of 1000 or more show "?" and return without
                // animating.
                if (index == 0 && current >= 10) {
                    onesTop.text = "?"
                    onesBottom.text = "?"
                    return
                }
                if (index == 1 && current >= 1000) {
                    hundredsTop.text = "?"
                    hundredsBottom.text = "?"
                    tensTop.text = "?"
                    tensBottom.text = "?"
                    onesTop.text = "?"
                    onesBottom.text = "?"
                    return
                }
                // Minutes and seconds wrap at 60: seconds current 59 gives finalNext 0, so the top
                // shows 5 and 9 and the bottom 0 and 0.
                val finalNext = if (index > 1 && next >= 60) 0 else next
                // E.g. days current 9, next 10: the top shows 0 and 9 while the bottom rows show
                // "?" instead of the wider value.
                if (index == 0 && finalNext >= 10 && !overflowShown){
                    tensTop.text = (current / 10).toString()
                    tensBottom.text = "?"
                    onesTop.text = (current % 10).toString()
                    onesBottom.text = "?"
                    overflowShown = true
                } else if (index == 1 && finalNext >= 100 && !overflowShown) {
                    hundredsTop.text = (current / 100).toString()
                    hundredsBottom.text = "?"
                    tensTop.text = (current % 100 / 10).toString()
                    tensBottom.text = "?"
                    onesTop.text = (current % 10).toString()
                    onesBottom.text = "?"
                    overflowShown = true
                }
                else {
                    hundredsTop.text = (current / 100).toString()
                    hundredsBottom.text = (finalNext / 100).toString()
                    tensTop.text = (current % 100 / 10).toString()
                    tensBottom.text = (finalNext % 100 / 10).toString()
                    onesTop.text = (current % 10).toString()
                    onesBottom.text = (finalNext % 10).toString()
                }
                // Both animations are reloaded on every update and shared by all three columns.
                val inAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.push_up_in)
                val outAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.push_up_out)

                // An unchanged column, or any column once the countdown has finished, hides its
                // bottom digit; e.g. 45 to 44 hides the tens bottom while the ones pair animates.
                if (!countDownFinished && prevHundred != hundredsTop.text) {
                    hundredsTop.startAnimation(inAnim)
                    hundredsBottom.startAnimation(outAnim)
                } else {
                    hundredsBottom.visibility = View.GONE
                }

                if (!countDownFinished && prevTen != tensTop.text) {
                    tensTop.startAnimation(inAnim)
                    tensBottom.startAnimation(outAnim)
                } else {
                    tensBottom.visibility = View.GONE
                }

                if (!countDownFinished && prevUnit != onesTop.text) {
                    onesTop.startAnimation(inAnim)
                    onesBottom.startAnimation(outAnim)
                } else {
                    onesBottom.visibility = View.GONE
                }
            }

            override fun onFinished() {
                overflowShown = false
            }
        }
    }

    /**
     * Stores the raw values in the inherited fields, then writes static digits with no rolling
     * pair.
     */
    fun updateTime(timeInMillis: Long, endIn: Long) {

        initTime = timeInMillis
        this.endIn = endIn
        val showDays = shouldShowNumberOfDays

        // Zero or negative input shows all zeros.
        val finiteTimes = if (timeInMillis <= 0L) {
            CountdownTimeInfo(0L, 0L, 0L, 0L)
        } else {
            // E.g. 90061000 ms: 90061 s, 1501 min, 25 h, so 1 day 1 h 1 min 1 s, or 25 hours when
            // days are hidden.
            val totalSeconds = timeInMillis / 1000
            val totalMinutes = totalSeconds / 60
            val totalHours = totalMinutes / 60
            val days = totalHours / 24
            val seconds = totalSeconds % 60
            val minutes = totalMinutes % 60
            // without a days unit the hours keep counting past one day
            val hours = if (showDays) totalHours % 24 else totalHours
            CountdownTimeInfo(days, hours, minutes, seconds)

        }

        // List order fixes the unit index used by digitViews.
        val times : List<Int> = listOf(
            finiteTimes.day.toInt(),
            finiteTimes.hour.toInt(),
            finiteTimes.minute.toInt(),
            finiteTimes.second.toInt(),
        )

        updateDisplay(timeInMillis, true)

        // Both rows get the same digits and hundreds are never written here, so 125 hours puts
        // "12" in the tens column.
        times.forEachIndexed { index, value ->
            val holder = digitViews[index] ?: return@forEachIndexed
            val tensTop = holder.tensTop
            val tensBottom = holder.tensBottom
            val onesTop = holder.onesTop
            val onesBottom = holder.onesBottom

            // The return skips only this unit, so units after this one are still written.
            if (value >= 10 && index == 0) {
                tensTop.text = "?"
                tensBottom.text = "?"
                onesTop.text = "?"
                onesBottom.text = "?"
                return@forEachIndexed
            } else {
                tensTop.text = (value / 10).toString()
                tensBottom.text = (value / 10).toString()
                onesTop.text = (value % 10).toString()
                onesBottom.text = (value % 10).toString()
            }
        }
    }

    /**
     * After the normal request, a posted block measures the view at exactly its current width and
     * height and lays it out at its current bounds.
     */
    override fun requestLayout() {
        super.requestLayout()
        post {
            measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            layout(left, top, right, bottom)
        }
    }
}
