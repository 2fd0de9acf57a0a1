/*
 * Shows a section item's title, description and subtitle in a two-column row whose right container
 * acts as a pulsing placeholder while loading. Loading hides the left container and starts an
 * endless alpha pulse on the right one. Pending and error both cancel that pulse and bind the same
 * text. The stored status decides whether the switch back to the left container is animated or
 * immediate, and building the binding may swap the price and currency views for some regions.
 */
package com.dalveren.app.cws.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.beeasy.toppay.R
import com.dalveren.app.cws.CwsDeepLinkManager
import com.dalveren.app.cws.model.CwsItem
import com.dalveren.app.cws.view.base.BindingViewHolder
import com.dalveren.app.cws.view.base.StatusListener
import com.dalveren.app.databinding.TwoColumnItemBinding
import com.ixbevo.merge_common.utils.EnvUtils

class NativeTitleViewHolder(parent: ViewGroup) : BindingViewHolder<TwoColumnItemBinding>(parent.createBinding()), StatusListener<CwsItem> {
    /**
     * Stays -1 until setCurrentStatus is called; only 0 selects the animated switch in
     * bindContent.
     */
    private var status: Int = -1;
    override fun setCurrentStatus(forceUpdateStatus: Int) {
        status = forceUpdateStatus;
    }

    override fun onStatusPending(item: CwsItem) {
        // Every callback requires a SectionItem; any other CwsItem throws ClassCastException at
        // this cast.
        item as CwsItem.SectionItem
        binding.rightContainer.animation?.cancel();
        bindContent(item)
    }

    override fun onStatusError(item: CwsItem) {
        item as CwsItem.SectionItem
        binding.rightContainer.animation?.cancel();
        bindContent(item)
    }

    override fun onStatusLoading(item: CwsItem) {
        item as CwsItem.SectionItem
        binding.rightContainer.isVisible = true;
        binding.leftContainer.isGone = true;

        // Alpha goes from 0.1 to 1.0 over 1.5 s, then reverses, repeating until onStatusPending or
        // onStatusError cancels it.
        val animation = AlphaAnimation(0.1f, 1.0f).apply {
            duration = 1500
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE // 无限循环
        }
        binding.rightContainer.startAnimation(animation)
    }

    private fun bindContent(item: CwsItem.SectionItem) {
        binding.footerText.text = item.title;

        binding.tvCurrency.text = item.description
        binding.tvPrice.text = item.subtitle

        // Text is bound before the containers switch, so the left side is already filled when it
        // appears.
        if (status == 0) {
            ViewFadeAnimations.fadeIn(
                binding.rightContainer,
                binding.leftContainer
            ).start()
        } else {
            binding.rightContainer.isGone = true;
            binding.leftContainer.isVisible = true;
        }
    }
}

private fun ViewGroup.createBinding(): TwoColumnItemBinding {
    val holder = TwoColumnItemBinding.inflate(LayoutInflater.from(context), this, false)

    // Only the region is lowercased before the lookup, so tokens must already be lowercase to
    // match.
    if (CwsDeepLinkManager.lowercaseTokens.contains(EnvUtils.region.lowercase())) {
        var leftParam = holder.tvCurrency.layoutParams as RelativeLayout.LayoutParams
        var rightParam = holder.tvPrice.layoutParams as RelativeLayout.LayoutParams
        // 重置已有规则
        leftParam.addRule(RelativeLayout.RIGHT_OF, 0)
        rightParam.addRule(RelativeLayout.RIGHT_OF, 0)
        leftParam.addRule(RelativeLayout.ALIGN_BASELINE, 0)
        rightParam.addRule(RelativeLayout.ALIGN_BASELINE, 0)

        // tvCurrency在tvPrice的右侧
        leftParam.addRule(RelativeLayout.RIGHT_OF, R.id.tvPrice)
        // Baseline alignment keeps both texts on one line after the swap, with the price first and
        // the currency right after it.
        leftParam.addRule(RelativeLayout.ALIGN_BASELINE, R.id.tvPrice)
        // tvPrice在父容器的左侧
        rightParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)

        holder.tvCurrency.layoutParams = leftParam
        holder.tvPrice.layoutParams = rightParam
    }

    return holder
}
