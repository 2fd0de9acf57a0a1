/*
 * Sizes chat bubble text and places the time-and-status view next to or below it.
 * measureMaxLineWidth lays the text out off-screen with the TextView's own metrics and returns the
 * widest line. applyTextRightPadding uses that width to reserve right padding for the status view
 * only when the text leaves room. applyPositionConstraints picks a layout from the callback result
 * type. Most branches call applyTimeStatusConstraints, which pins the status view to the content's
 * bottom edge; the last branch instead hangs it below the content.
 */
package com.dalveren.chat.sdk.data.utils

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.MarginLayoutParamsCompat
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.utils.MessageSplitUtils
import com.dalveren.chat.sdk.ui.chatroom.ChatContentContainer
import com.dalveren.chat.sdk.ui.chatroom.view.ChatTimeAndStatusView
import com.dalveren.chat.sdk.ui.util.DensityUtil
import com.dalveren.chat.sdk.ui.util.DimenConstants
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

object ChatLayoutUtils {

    @JvmStatic
    fun applyTextRightPadding(
        textView: TextView,
        maxLineWidth: Int,
        contentMaxWidth: Int,
        isRecall: Boolean
    ) {
        // Recalled messages reserve 36dp on the right, all others 54dp.
        val maxPadding = if (isRecall) DimenConstants.dp36 else DensityUtil.dp(54)
        // Padding changes only when the widest line, the reserved space and a further 28dp all
        // fit. For example, with a widest line of 200, a reservation of 108 and 56 for the 28dp,
        // the total of 364 fits a limit of 400, so padding is applied; otherwise the view keeps
        // its current padding.
        if (maxLineWidth + maxPadding + DensityUtil.dp(28) <= contentMaxWidth) {
            val originalLeftPadding = textView.paddingLeft
            val originalTopPadding = textView.paddingTop
            val originalBottomPadding = textView.paddingBottom
            // Only the right edge changes, to the reservation plus 8dp, so the status view can sit
            // inside the bubble beside the last line.
            textView.setPadding(
                originalLeftPadding,
                originalTopPadding,
                maxPadding + DimenConstants.dp8,
                originalBottomPadding
            )
        }
    }

    @JvmStatic
    fun measureMaxLineWidth(textView: TextView, maxWidth: Int): Pair<StaticLayout, Int> {
        // Start and end margins are used rather than left and right, so RTL layouts subtract the
        // same amount; views without margin params count as zero.
        val horizontalMargin = if (textView.layoutParams is ViewGroup.MarginLayoutParams) {
            (textView.layoutParams as ViewGroup.MarginLayoutParams).run {
                MarginLayoutParamsCompat.getMarginStart(this) + MarginLayoutParamsCompat.getMarginEnd(this)
            }
        } else {
            0
        }
        // The text's wrap width is what remains after margins and start/end padding. For example,
        // 600 - 32 - 24 - 24 = 520.
        val textContentWidth =
            maxWidth - horizontalMargin - textView.paddingStart - textView.paddingEnd

        // On API 23 and up, the builder copies the TextView's line spacing, font padding and break
        // strategy, so the lines wrap as the real view wraps them; the older constructor cannot
        // take a break strategy.
        val staticLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val builder = StaticLayout.Builder.obtain(
                textView.text,
                0,
                textView.text.length,
                textView.paint,
                textContentWidth
            )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .setIncludePad(textView.includeFontPadding)
                .setBreakStrategy(textView.breakStrategy)
            builder.build()
        } else {
            StaticLayout(
                textView.text,
                textView.paint,
                textContentWidth,
                Layout.Alignment.ALIGN_NORMAL,
                textView.lineSpacingMultiplier,
                textView.lineSpacingExtra,
                textView.includeFontPadding
            )
        }

        // Takes the widest laid-out line and truncates it to whole pixels; the right padding check
        // relies on this value.
        val maxLineWidth = (0 until staticLayout.lineCount).maxOf { staticLayout.getLineWidth(it) }
            .toInt()

        // The layout is returned with the width, so callers can reuse it without measuring again.
        return Pair(staticLayout, maxLineWidth)
    }

    /**
     * Sets the content's right padding to 0 and its bottom padding to contentPadding. It then
     * drops the status view's top constraint and pins its bottom to the content's bottom with an
     * 8dp margin, so the view overlaps the reserved bottom space. The set must be cloned from the
     * root before editing, and applyTo runs last so every change lands together.
     */
    @JvmStatic
    fun applyTimeStatusConstraints(
        timeAndStatusView: ChatTimeAndStatusView,
        contentContainer: ChatContentContainer,
        constraintRootView: ConstraintLayout,
        contentPadding: Int
    ) {
        val originalLeftPadding = contentContainer.paddingLeft
        val originalTopPadding = contentContainer.paddingTop
        contentContainer.setPadding(originalLeftPadding, originalTopPadding, 0, contentPadding)

        // Anchor sides: 3 = top, 4 = bottom
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintRootView)
        constraintSet.clear(timeAndStatusView.id, 3)
        constraintSet.connect(
            timeAndStatusView.id,
            4,
            contentContainer.id,
            4
        )
        constraintSet.setMargin(timeAndStatusView.id, 3, 0)
        constraintSet.setMargin(timeAndStatusView.id, 4, DimenConstants.dp8)
        constraintSet.applyTo(constraintRootView)
        constraintRootView.setPadding(0, 0, 0, 0)
    }

    @JvmStatic
    fun applyPositionConstraints(
        timeAndStatusView: ChatTimeAndStatusView,
        contentView: ChatContentContainer,
        parentView: ConstraintLayout,
        message: ChatRoomMessage?,
        positionType: ChatCallbackResult
    ) {
        // With no message, nothing changes, including the status view's visibility.
        if (message == null) return
        // The view is made visible first, so every branch except Loading leaves it shown.
        timeAndStatusView.visibility = View.VISIBLE

        val currentMessageType = DensityUtil.dp(14)
        val addMessageStatusHeight = DensityUtil.dp(54)
        if (message.isRecallable) {
            MessageSplitUtils.sendWeights
        }
        // Bottom padding by result: Loading hides the view, Cancelled uses 0, Success uses 14dp +
        // 4dp, and Failure uses 4dp or 18dp.
        when (positionType) {
            is ChatCallbackResult.Loading -> {
                timeAndStatusView.visibility = View.GONE
                return
            }

            is ChatCallbackResult.Cancelled -> {
                return applyTimeStatusConstraints(
                    timeAndStatusView,
                    contentView,
                    parentView,
                    0
                )
            }

            is ChatCallbackResult.Success -> {
                return applyTimeStatusConstraints(
                    timeAndStatusView,
                    contentView,
                    parentView,
                    currentMessageType + DimenConstants.dp4
                )
            }

            is ChatCallbackResult.Failure -> {
                // Only the second value of the split computed from the message status feeds the
                // room check below.
                val width = MessageSplitUtils.computeSplit(
                    message.status,
                    false
                ).second
                // The small 4dp padding is used only for unedited messages with room to spare. For
                // example, a width of 300 minus 56 for the 28dp minus a code of 20 leaves 224,
                // which is at least 108 for the 54dp, so 4dp applies; otherwise 14dp + 4dp.
                if (!message.isEdited &&
                    (width - DensityUtil.dp(
                            28
                        ) - positionType.code >= addMessageStatusHeight)
                ) {
                    return applyTimeStatusConstraints(
                        timeAndStatusView,
                        contentView,
                        parentView,
                        DimenConstants.dp4
                    )
                } else {
                    return applyTimeStatusConstraints(
                        timeAndStatusView,
                        contentView,
                        parentView,
                        currentMessageType + DimenConstants.dp4
                    )
                }
            }

            else -> {
                // For any other result, the status view sits under the content: its bottom is
                // cleared, its top joins the content's bottom with a 4dp margin, and the parent
                // keeps 2dp of bottom padding.
                val originalLeftPadding = contentView.paddingLeft
                val originalTopPadding = contentView.paddingTop
                contentView.setPadding(originalLeftPadding, originalTopPadding, 0, 0)
                val constraintSet = ConstraintSet()
                constraintSet.clone(parentView)
                constraintSet.clear(timeAndStatusView.id, 4)
                constraintSet.connect(
                    timeAndStatusView.id,
                    3,
                    contentView.id,
                    4
                )
                constraintSet.setMargin(timeAndStatusView.id, 3, DimenConstants.dp4)
                constraintSet.setMargin(timeAndStatusView.id, 4, 0)
                constraintSet.applyTo(parentView)
                parentView.setPadding(0, 0, 0, DimenConstants.dp2)
            }
        }
    }
}
