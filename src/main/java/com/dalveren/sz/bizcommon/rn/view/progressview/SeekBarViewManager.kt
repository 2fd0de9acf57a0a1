/*
 * Exposes a ProgressSeekBar to JS as "MMSPlayerProgressBar". JS passes progress as a fraction from
 * 0 to 1, and the manager stores it on an integer scale of 0 to 1000, dividing back when
 * reporting. Touch down and release from ProgressSeekBar's own listener send StartTracking and
 * StopTracking and switch a per-view dragging flag on and off. Progress changes reach JS as
 * ProgressChanged only while that flag is on. The highlight prop shows or hides the thumb, and the
 * alignment prop shifts the track with vertical padding once the bar has a height.
 */
package com.dalveren.sz.bizcommon.rn.view.progressview

import android.content.res.ColorStateList
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.SeekBar
import com.beeasy.toppay.R
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.EventDispatcher
import com.dalveren.sz.bizcommon.logger.BizLogger
import com.dalveren.sz.bizcommon.rn.view.progressview.event.ProgressChangedEvent
import com.dalveren.sz.bizcommon.rn.view.progressview.event.StartTrackingEvent
import com.dalveren.sz.bizcommon.rn.view.progressview.event.StopTrackingEvent

class SeekBarViewManager : SimpleViewManager<SeekBar>() {

    /**
     * A single field for the whole manager, so it holds the fraction from whichever bar changed
     * most recently.
     */
    private var mLastProgress = 0.0
    /**
     * Set on each createViewInstance; every dispatch is skipped while it is still null.
     */
    private var mEventDispatcher: EventDispatcher? = null

    override fun getName(): String {
        return NAME
    }

    /**
     * JS receives these events through the onMove, onGranted and onRelease props.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Map<String, String>> {
        return MapBuilder.of(
            "ProgressChanged",
            MapBuilder.of("registrationName", "onMove"),
            "StartTracking",
            MapBuilder.of("registrationName", "onGranted"),
            "StopTracking",
            MapBuilder.of("registrationName", "onRelease")
        )
    }

    @ReactProp(name = "highlight")
    fun isHighlight(seekBar: SeekBar, highlight: Boolean) {
        BizLogger.logWithTag(
            NAME,
            "isHighLight:" + highlight
        )
        if (highlight) {
            // mutate() keeps the alpha change on this bar's thumb, not on other bars that share
            // the same drawable state.
            seekBar.thumb.mutate().alpha = 255
            // Below API 23 the bar stays enabled and only the progress tint changes; -1 is opaque
            // white.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                seekBar.progressTintList = ColorStateList.valueOf(-1)
            } else {
                // On API 23 and above, highlighting is shown by the enabled state instead of the
                // tint.
                seekBar.isEnabled = true
            }
        } else {
            seekBar.thumb.mutate().alpha = 0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                seekBar.progressTintList = ColorStateList.valueOf(
                    seekBar.resources.getColor(R.color.progress_disabled_color)
                )
            } else {
                seekBar.isEnabled = false
            }
        }
    }

    @ReactProp(name = "alignment")
    fun setAlignment(seekBar: SeekBar, alignment: Int) {
        // Not laid out yet: apply the alignment once the view gets its size
        if (seekBar.height == NOT_INIT) {
            seekBar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The first real layout changes the bounds. The listener then removes itself,
                    // so the alignment is applied once, and later size changes do not realign the
                    // bar.
                    if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                        seekBar.removeOnLayoutChangeListener(this)
                        setAlignmentInternal(
                            seekBar,
                            alignment
                        )
                    }
                }
            })
        } else {
            setAlignmentInternal(
                seekBar,
                alignment
            )
        }
    }

    /**
     * For height 60 and a thumb minimumHeight of 20, TOP sets a bottom padding of (60-20)/2 = 20,
     * and BOTTOM sets the same as top padding. CENTER clears both vertical paddings. Any other
     * value leaves the padding as it was, and the left and right padding are always kept.
     */
    fun setAlignmentInternal(seekBar: SeekBar, alignment: Int) {
        val height = seekBar.height
        val thumb = seekBar.thumb
        BizLogger.logWithTag(
            NAME,
            "alignment:$alignment height:$height thumb:${thumb.minimumHeight}"
        )
        when (alignment) {
            ALIGN_TOP -> seekBar.setPadding(
                seekBar.paddingLeft,
                0,
                seekBar.paddingRight,
                (seekBar.height - seekBar.thumb.minimumHeight) / 2
            )
            ALIGN_CENTER -> seekBar.setPadding(
                seekBar.paddingLeft,
                0,
                seekBar.paddingRight,
                0
            )
            ALIGN_BOTTOM -> seekBar.setPadding(
                seekBar.paddingLeft,
                (seekBar.height - seekBar.thumb.minimumHeight) / 2,
                seekBar.paddingRight,
                0
            )
        }
    }

    @ReactProp(name = "progress")
    fun setProgress(seekBar: SeekBar, progress: Double) {
        // The fraction is scaled to 0..1000 and truncated, so 0.25 gives 250 and 0.2505 gives 250.
        val realProgress = (progress * MAX_PROGRESS_VALUE).toInt()
        if (BizLogger.isDebuggable()) {
            BizLogger.logWithTag(
                NAME,
                "setProgress:" + progress + " result:" + realProgress + " max:" + seekBar.max
            )
        }
        // On API 24 and above, the bar animates to the new value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(realProgress, true)
        } else {
            seekBar.progress = realProgress
        }
    }

    override fun createViewInstance(reactContext: ThemedReactContext): SeekBar {
        mEventDispatcher =
            (reactContext.getNativeModule(UIManagerModule::class.java) as UIManagerModule).eventDispatcher
        val seekBar = ProgressSeekBar(
            ContextThemeWrapper(
                reactContext,
                R.style.SeekbarStyle
            )
        )
        // Local to this call, so each bar created here has its own dragging flag.
        var isDragging = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (BizLogger.isDebuggable()) {
                    BizLogger.logWithTag(
                        NAME,
                        "onProgressChanged progress:" + progress + " fromUser:" + fromUser
                    )
                }
                // 500 becomes 0.5. Changes set from the progress prop also arrive here, but they
                // are forwarded only while a drag is in progress.
                mLastProgress = progress / MAX_PROGRESS_VALUE.toDouble()
                if (isDragging) {
                    mEventDispatcher?.dispatchEvent(
                        ProgressChangedEvent(
                            seekBar.id,
                            mLastProgress,
                            fromUser
                        )
                    )
                }
            }

            // Tracking is left empty because start and stop come from ProgressSeekBar's touch
            // listener below.
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        seekBar.setTouchListener(object : ProgressSeekBar.TouchListener {
            override fun onDown(seekBar: SeekBar?) {
                BizLogger.logWithTag(
                    NAME,
                    "OnDown"
                )
                // Uses view id 0 when no bar is passed.
                mEventDispatcher?.dispatchEvent(StartTrackingEvent(seekBar?.id ?: 0))
                isDragging = true
            }

            override fun onRelease(seekBar: SeekBar?) {
                BizLogger.logWithTag(
                    NAME,
                    "onRelease"
                )
                // Reports the final position as a fraction, for example 730 becomes 0.73.
                mEventDispatcher?.dispatchEvent(
                    StopTrackingEvent(
                        seekBar?.id ?: 0,
                        seekBar?.progress?.div(MAX_PROGRESS_VALUE.toDouble()) ?: 0.0
                    )
                )
                isDragging = false
            }
        })
        seekBar.setTappable(false)
        seekBar.setDraggableStyle(1)
        // A new bar starts unhighlighted, with its thumb hidden.
        isHighlight(seekBar, false)
        return seekBar
    }

    companion object {
        private const val NAME = "MMSPlayerProgressBar"

        private const val NOT_INIT = 0
        private const val ALIGN_TOP = 0
        private const val ALIGN_CENTER = 1
        private const val ALIGN_BOTTOM = 2

        /**
         * The shared scale for progress in both directions: JS fractions are multiplied by it, and
         * the bar's integer values are divided by it.
         */
        private const val MAX_PROGRESS_VALUE = 1000
    }
}
