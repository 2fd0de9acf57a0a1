/*
 * Shows a countdown split into day, hour, minute and second segments. Each segment is drawn by a
 * DigitViews holder with a top and a bottom TextView for each digit place. The init block picks
 * item layouts for the inherited templates. It then installs a CountdownViewUpdater that records
 * each segment and suffix view as it is set up, and rewrites and animates the digits on every
 * change. setTime splits milliseconds into segment values and writes them straight into the
 * recorded views, so it only reaches segments whose initSubTimeView has already run.
 */
package com.dalveren.coundownviewv2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.helper.DimenHelper

class CountDownView
@JvmOverloads
constructor(
    context: Context,
) : CountdownView(context) {

    companion object {
        val DEFAULT_TEXT_COLOR = Color.parseColor("#333333")
    }

    // digit views and suffix labels of each time segment, keyed by segment index
    private val subTimeViews = linkedMapOf<Int, DigitViews>()
    private val suffixViews = linkedMapOf<Int, TextView>()

    init {
        digitTemplate?.run {
            this.mainItem?.run {
                this.rootLayoutRes = R.layout.count_down_app_platf_special_item_view
                this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            this.suffixItem?.run {
                this.rootLayoutRes = R.layout.countdown_suffix_item_view
                this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        // Both templates use wrap-content layout params and the same digit layout; only the suffix
        // layout differs, with firstTemplate's suffix taking the days text layout.
        firstTemplate?.run {
            this.mainItem?.run {
                this.rootLayoutRes = R.layout.count_down_app_platf_special_item_view
                this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            this.suffixItem?.run {
                this.rootLayoutRes = R.layout.countdown_days_text_view
                this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }

        viewUpdater = object : CountdownViewUpdater {
            // Set on the first carry-over frame of segment 0 or 1 and shared by every segment, so
            // only one such frame shows the "?" placeholder below until onCancel clears it.
            private var hasOverflowed = false

            // Sizes and colours all six digit texts, records the holder under its index so later
            // callbacks can reach it, and gives the segment a rounded background in
            // customNumberBackgroundColor.
            override fun initSubTimeView(subTimeView: View, index: Int) {
                val digitViews = DigitViews(subTimeView)

                digitViews.hundredsTop.setDefaultTextSize()
                digitViews.hundredsBottom.setDefaultTextSize()
                digitViews.tensTop.setDefaultTextSize()
                digitViews.tensBottom.setDefaultTextSize()
                digitViews.onesTop.setDefaultTextSize()
                digitViews.onesBottom.setDefaultTextSize()

                digitViews.setDigitColor(textColor)
                subTimeViews[index] = digitViews

                subTimeView.background = PaintDrawable(customNumberBackgroundColor).apply {
                    this.setCornerRadius(DimenHelper.cornerRadius.toFloat())
                }
            }

            override fun initSuffix(view: View?, index: Int) {
                // The cast throws if the suffix layout has no suffix_text TextView.
                val suffixView = view?.findViewById<View>(R.id.suffix_text) as TextView
                suffixViews[index] = suffixView
                // Suffix text takes the number background colour, matching onColorsChanged, which
                // gives suffixes and backgrounds the same separator colour.
                suffixView.setTextColor(customNumberBackgroundColor)
                suffixView.setDefaultTextSize()
            }

            override fun onDigitChanged(currentViewValue: Int, formattedSubTime: String, index: Int) {
                // Top views get digits of currentViewValue and bottom views digits of nextValue,
                // and the two are animated against each other below.
                var nextValue = currentViewValue + 1
                if (index == 0) {
                    suffixViews[0]?.let { suffixView ->
                        val label =
                            if (formattedSubTime == "1") context.getString(R.string.label_campaign_countdown_day)
                            else context.getString(R.string.label_campaign_countdown_days)
                        // Capitalises only the first letter, so a label "DAYS" becomes "Days".
                        suffixView.text = label.first().toString().uppercase() + label.substring(1).lowercase()
                    }

                    // The day segment and its suffix are hidden when days are turned off or the
                    // day value is "0".
                    val visibility = if (shouldShowNumberOfDays && formattedSubTime != "0") View.VISIBLE
                    else View.GONE
                    subTimeViews[0]?.rootView?.visibility = visibility
                    suffixViews[0]?.visibility = visibility
                }

                subTimeViews[index]?.apply {
                    val hundredsTop = this.hundredsTop
                    val hundredsBottom = this.hundredsBottom
                    val tensTop = this.tensTop
                    val tensBottom = this.tensBottom
                    val onesBottom = this.onesBottom
                    val onesTop = this.onesTop

                    // Digit places follow the length of formattedSubTime: "7" shows ones only,
                    // "45" tens and ones, "120" all three; segment 0 always shows ones only.
                    hundredsTop.visibility = if (formattedSubTime.length >= 3 && index != 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    hundredsBottom.visibility = if (formattedSubTime.length >= 3 && index != 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    tensTop.visibility = if (formattedSubTime.length >= 2 && index != 0) View.VISIBLE else View.GONE
                    tensBottom.visibility = if (formattedSubTime.length >= 2 && index != 0) View.VISIBLE else View.GONE

                    onesTop.visibility = if (formattedSubTime.isNotEmpty()) View.VISIBLE else View.GONE
                    onesBottom.visibility = if (formattedSubTime.isNotEmpty()) View.VISIBLE else View.GONE

                    val oldHundreds = hundredsTop.text
                    val oldTens = tensTop.text
                    val oldOnes = onesTop.text

                    // A day count of 10 or more, or an hour count of 1000 or more, does not fit,
                    // so the placeholder is written and the method returns before any animation.
                    if (index == 0 && currentViewValue >= 10) {
                        onesTop.text = "?"
                        onesBottom.text = "?"
                        return
                    }
                    if (index == 1 && currentViewValue >= 1000) {
                        hundredsTop.text = "?"
                        hundredsBottom.text = "?"
                        tensTop.text = "?"
                        tensBottom.text = "?"
                        onesTop.text = "?"
                        onesBottom.text = "?"
                        return
                    }
                    // hours, minutes and seconds roll over at 60
                    if (index > 1 && nextValue >= 60) {
                        // For example, current 59 at index 2 gives nextValue 60, which resets to
                        // 0, so the bottom row reads 0 and 0.
                        nextValue = 0
                    }

                    // First carry in segment 0 (current 9) or segment 1 (current 99): the top
                    // shows the current digits and the bottom gets the placeholder. hasOverflowed
                    // then blocks this branch for every segment until onCancel.
                    if (index == 0 && nextValue >= 10 && !hasOverflowed) {
                        tensTop.text = (currentViewValue / 10).toString()
                        tensBottom.text = "?"
                        onesTop.text = (currentViewValue % 10).toString()
                        onesBottom.text = "?"
                        hasOverflowed = true
                    } else if (index == 1 && nextValue >= 100 && !hasOverflowed) {
                        hundredsTop.text = (currentViewValue / 100).toString()
                        hundredsBottom.text = "?"
                        tensTop.text = (currentViewValue % 100 / 10).toString()
                        tensBottom.text = "?"
                        onesTop.text = (currentViewValue % 10).toString()
                        onesBottom.text = "?"
                        hasOverflowed = true
                    } else {
                        // For example, current 123 and next 124 give a top row of 1 2 3 and a
                        // bottom row of 1 2 4, so only the ones place animates below.
                        hundredsTop.text = (currentViewValue / 100).toString()
                        hundredsBottom.text = (nextValue / 100).toString()
                        tensTop.text = (currentViewValue % 100 / 10).toString()
                        tensBottom.text = (nextValue % 100 / 10).toString()
                        onesTop.text = (currentViewValue % 10).toString()
                        onesBottom.text = (nextValue % 10).toString()
                    }

                    // Animations are loaded on each call. A place animates only when its top text
                    // changed and the countdown has not finished; otherwise its bottom view is
                    // hidden, leaving only the top digit visible.
                    val aniTop = AnimationUtils.loadAnimation(context, R.anim.push_up_in)
                    val aniBottom = AnimationUtils.loadAnimation(context, R.anim.push_up_out)
                    if (!countDownFinished && (oldHundreds != hundredsTop.text)) {
                        hundredsTop.startAnimation(aniTop)
                        hundredsBottom.startAnimation(aniBottom)
                    } else {
                        hundredsBottom.visibility = View.GONE
                    }
                    if (!countDownFinished && (oldTens != tensTop.text)) {
                        tensTop.startAnimation(aniTop)
                        tensBottom.startAnimation(aniBottom)
                    } else {
                        tensBottom.visibility = View.GONE
                    }
                    if (!countDownFinished && (oldOnes != onesTop.text)) {
                        onesTop.startAnimation(aniTop)
                        onesBottom.startAnimation(aniBottom)
                    } else {
                        onesBottom.visibility = View.GONE
                    }
                }
            }

            // Recolours every recorded segment and suffix; separatorColor becomes both the segment
            // background and the suffix text colour.
            override fun onColorsChanged(digitColor: Int, separatorColor: Int) {
                subTimeViews.forEach { entry ->
                    val digitViews = entry.value
                    digitViews.setDigitColor(digitColor)

                    digitViews.rootView.background = PaintDrawable(separatorColor).apply {
                        this.setCornerRadius(DimenHelper.cornerRadius.toFloat())
                    }
                }

                suffixViews.forEach { entry ->
                    val suffixView = entry.value
                    suffixView.setTextColor(separatorColor)
                }
            }

            // Clearing the flag lets the next carry into segment 0 or 1 show the placeholder frame
            // again.
            override fun onCancel() {
                hasOverflowed = false
            }
        }
    }

    // Stores both values and lets updateDisplay handle the initial state. It then writes tens and
    // ones directly into each recorded segment in the order day, hour, minute, second. For
    // example, initTime 90061000 gives 1 day, 1 hour, 1 minute and 1 second with days shown, or 25
    // hours without.
    fun setTime(initTime: Long, endIn: Long) {
        this.initTime = initTime
        this.endIn = endIn

        val showDays = shouldShowNumberOfDays
        // Zero or negative time shows all zeros.
        val timeToSet = if (initTime <= 0L) {
            CountdownV2TimeInfo(0L, 0L, 0L, 0L)
        } else {
            val totalSeconds = initTime / 1000
            val totalMinutes = totalSeconds / 60
            val totalHours = totalMinutes / 60
            val days = totalHours / 24
            val seconds = totalSeconds % 60
            val minutes = totalMinutes % 60
            // without a day segment the hours are not wrapped at 24
            val hours = if (showDays) totalHours % 24 else totalHours
            CountdownV2TimeInfo(days, hours, minutes, seconds)
        }

        updateDisplay(
            millisUntilFinished = initTime,
            isInitTime = true
        )

        // Only the tens and ones places are written here; the hundreds views keep their last text.
        listOf<Int>(
            timeToSet.day.toInt(),
            timeToSet.hour.toInt(),
            timeToSet.minute.toInt(),
            timeToSet.second.toInt()
        ).forEachIndexed { index, value ->
            subTimeViews[index]?.let {
                with(it) {
                    val tensTop = this.tensTop
                    val tensBottom = this.tensBottom
                    val onesBottom = this.onesBottom
                    val onesTop = this.onesTop

                    // A day value of 10 or more becomes the placeholder in both places, so 12 days
                    // shows "??"; any other value splits, so 45 gives "4" and "5".
                    fun getNumUnit(): String {
                        return if (value >= 10 && index == 0) {
                            "?"
                        } else {
                            "${value % 10}"
                        }
                    }

                    fun getNumTen(): String {
                        return if (value >= 10 && index == 0) {
                            "?"
                        } else {
                            "${value / 10}"
                        }
                    }
                    tensTop.text = getNumTen()
                    tensBottom.text = getNumTen()
                    onesTop.text = getNumUnit()
                    onesBottom.text = getNumUnit()
                    // an oversized day count leaves the remaining segments untouched
                    if (value >= 100 && index == 0) return
                }
            }
        }
    }

    override fun requestLayout() {
        super.requestLayout()
        // Posted so the colours are reapplied after each layout request, with the text colour for
        // digits and customNumberBackgroundColor for backgrounds and suffixes.
        post {
            viewUpdater?.onColorsChanged(
                textColor = textColor,
                backgroundColor = customNumberBackgroundColor
            )
        }
    }
}
