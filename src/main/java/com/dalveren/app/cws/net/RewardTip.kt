/*
 * Describes a reward tip read from JSON and shows it to the user. showTooltip returns null and
 * shows nothing when the content is null or empty. When the type is anything but 1, it shows a
 * dismissible dialog. For type 1 it builds a tooltip controller on the given view. If that
 * controller's state is 4 or more, the tooltip view is attached to the enclosing content frame,
 * placed after layout and animated into view. The controller is returned on every type-1 path.
 */
package com.dalveren.app.cws.net

import android.animation.Animator
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.gson.annotations.SerializedName
import com.dalveren.app.cws.view.tooltip.PTooltipViewHolder
import com.dalveren.app.cws.view.tooltip.TooltipAnimationEndCallback
import com.dalveren.app.cws.view.tooltip.TooltipConfig
import com.dalveren.app.cws.view.tooltip.TooltipController
import com.ixbevo.merge_common.dialog.SppDialog
import java.io.Serializable

class RewardTip : Serializable {
    @SerializedName("reward_tip_type")
    private var rewardTipType: Int? = null
    @SerializedName("display_title")
    var displayTitle: String? = null
        private set
    @SerializedName("display_content")
    var displayContent: String? = null
        private set

    @SerializedName("display_action")
    var displayAction: String? = null
        private set

    override fun toString(): String {
        return "RewardTip(type=" + rewardTipType + ", displayTitle=" + displayTitle + ", displayContent=" + displayContent + ", displayAction=" + displayAction + ")"
    }

    override fun hashCode(): Int {
        return (((rewardTipType?.hashCode() ?: 0) * 31 + (displayTitle?.hashCode() ?: 0)) * 31 + (displayContent?.hashCode() ?: 0)) * 31 + (displayAction?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RewardTip) {
            return false
        }
        if (rewardTipType != other.rewardTipType) {
            return false
        }
        if (displayTitle != other.displayTitle) {
            return false
        }
        if (displayContent != other.displayContent) {
            return false
        }
        if (displayAction != other.displayAction) {
            return false
        }
        return true
    }

    /**
     * A non-null result comes only from the type-1 path. Both the missing-content path and the
     * dialog path return null.
     */
    fun showTooltip(view: View): TooltipController? {
        val content = displayContent
        if (content == null || content.isEmpty()) {
            return null
        }
        if (rewardTipType == null || rewardTipType != 1) {
            val dialog = SppDialog.Builder(view.context).apply {
                title = displayTitle
                this.content = displayContent
                positiveText = displayAction
                // The positive button only dismisses the dialog. Setting cancelable also lets the
                // user cancel it without pressing the button.
                positiveListener = DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
                cancelable = true
            }
            // create() is typed as nullable here, so show() is skipped when no dialog comes back.
            // The method returns null either way.
            val sppDialog: Dialog? = dialog.create()
            if (sppDialog != null) {
                sppDialog.show()
            }
            return null
        }
        val controller = TooltipController(TooltipConfig(TooltipController.TooltipAnchor(view).apply { text = displayContent }))
        // The view is attached only when the controller reports a state of 4 or above. Otherwise
        // the controller is returned as built and no view is added.
        if (controller.state >= 4) {
            // the tooltip is hosted by the activity's content frame found above the anchor
            var parent: View? = controller.config.anchor
            var group: ViewGroup? = null
            // The loop ends with group still null when no ancestor matches. For example, a
            // detached anchor whose parent is null stops at once.
            while (parent != null) {
                if (parent is FrameLayout && parent.id == android.R.id.content) {
                    group = parent
                    break
                }
                parent = parent.parent as? View
            }
            // Without a content frame, nothing is attached and the controller's state is left
            // unchanged.
            if (group == null) {
                return controller
            }
            // Moves the controller to state 1 before attaching, so it no longer meets the check
            // above.
            controller.state = 1
            val holder: PTooltipViewHolder = controller.viewHolder
            val anchorView = controller.config.anchor
            // It is added invisible and made visible only when it has been positioned, so it is
            // never visible before showOnLayout has placed it.
            holder.tooltipView.visibility = View.INVISIBLE
            group.addView(holder.tooltipView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0))
            holder.showOnLayout(anchorView, group) { holder.tooltipView.visibility = View.VISIBLE }
            // Any earlier animator is stripped of its listeners before it is cancelled. Cancelling
            // notifies listeners, so doing it in this order keeps a stale callback from running
            // against the new animation.
            val animatingHolder: PTooltipViewHolder = controller.viewHolder
            val animator: Animator? = animatingHolder.animator
            if (animator != null) {
                animator.removeAllListeners()
                animatingHolder.animator!!.cancel()
                animatingHolder.animator = null
            }
            // Animates the tooltip toward visible and hands the controller to the
            // TooltipAnimationEndCallback given to animateVisibility.
            controller.viewHolder.animateVisibility(true, TooltipAnimationEndCallback(controller))
            return controller
        }
        return controller
    }
}
