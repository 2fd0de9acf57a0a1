/*
 * Renders a card section as a vertical stack of payment-detail rows, one row per card entry, with
 * per-row skeletons while loading. The constructor pre-inflates two rows. Loading pulses every
 * skeleton, and pending or error cancels the pulses and calls bindItems, which grows the row list
 * to fit the entries and fills each row according to the entry's style ("coins", "voucher" or
 * "campaign"). The error path passes refresh = true, which enables clicks and full opacity. The
 * pending path leaves rows dimmed and voucher taps cleared.
 */
package com.dalveren.app.cws.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.dalveren.app.cws.model.CardItem
import com.dalveren.app.cws.model.CwsItem
import com.dalveren.app.cws.view.base.StatusListener
import com.dalveren.app.databinding.PaymentDetailBinding
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.dalnezo.common.util.ResourceUtil

class VoucherCardViewHolder(internal val context: Context, private val parent: ViewGroup) : RecyclerView.ViewHolder(parent.createCardLayout()), StatusListener<CwsItem> {
    /**
     * One binding per row, in the same order as the children of itemView. Rows are only ever
     * added, never removed, so this list only grows.
     */
    private var items: ArrayList<PaymentDetailBinding> = ArrayList();

    init {
        if (items.isEmpty()) {
            addItem(false)
            // The range 1..1 runs once, so construction always yields two rows, and only the
            // second shows a split line.
            for (index in 1..1) {
                addItem(true)
            }
        }
    }

    override fun setCurrentStatus(forceUpdateStatus: Int) {
    }

    private fun addItem(isShown: Boolean) {
        // The views are inflated against the RecyclerView parent but not attached to it. addView
        // then gives each row LinearLayout params inside itemView.
        val holder = PaymentDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        holder.vSplitLine.isVisible = isShown;
        items.add(holder)
        (itemView as LinearLayout).addView(holder.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    override fun onStatusPending(item: CwsItem) {
        item as CwsItem.SectionItem
        cancelAnimations();

        // Pending binds with refresh = false, so styled rows stay at 0.4 alpha and the voucher tap
        // target is cleared.
        bindItems(item, false);
    }

    override fun onStatusError(item: CwsItem) {
        item as CwsItem.SectionItem
        cancelAnimations();

        // Error binds with refresh = true, enabling iconFirst and the voucher click listener.
        bindItems(item, true);
    }

    override fun onStatusLoading(item: CwsItem) {
        item as CwsItem.SectionItem
        // Each row gets its own AlphaAnimation instance, so cancelAnimations can stop each one
        // through its own view.
        items.forEach {
            it.llSkeleton.isVisible = true
            it.llContent.isGone = true;

            val animation = AlphaAnimation(0.0f, 1.0f).apply {
                duration = 1500
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE // 无限循环
            }
            it.llSkeleton.startAnimation(animation)
        }
    }

    private fun bindItems(item: CwsItem.SectionItem, refresh: Boolean) {
        val childItems = item.entries ?: arrayListOf<CardItem>()
        // For example, 3 entries and 2 rows give diff 1, so one row with a split line is added. 1
        // entry and 2 rows give diff -1, so one blank CardItem is appended.
        val diff = childItems.size - items.size;
        if (diff > 0) {
            // The first row ever created has no split line; every later one has it.
            if (items.size == 0){
                addItem(false)
                for (a in 1 until diff) {
                    addItem(true)
                }
            } else {
                for (a in 0 until diff) {
                    addItem(true)
                }
            }
        } else {
            for (a in 0 until -diff) {
                // When entries is non-null, this padding is added to that same list. A later call
                // therefore sees equal sizes and pads nothing more.
                childItems.add(CardItem())
            }
        }

        childItems.forEachIndexed {index, cardItem ->
            val holder = items[index]
            holder.rootLayout.isVisible = true;
            // A padded CardItem, or any entry whose style is not one of the three names, falls
            // into else and has its whole row hidden.
            when (cardItem.style) {
                "coins" -> {
                    holder.valueFourth.text = cardItem.title;

                    holder.containerFifth.isGone = true;
                    holder.containerSecond.isVisible = true;
                    holder.containerFirst.isVisible = false;

                    holder.valueThird.setTextOrHide(cardItem.content)
                    holder.noteText.setTextOrHide(cardItem.warning)

                    if (!cardItem.leftIconUrl.isNullOrEmpty()) {
                        ImageLoaderManager.getLoader().with(context)
                            .load(cardItem.leftIconUrl)
                            .into(holder.iconThird)
                    } else {
                        holder.iconThird.setImageResource(R.drawable.cws_ic_coins)
                    }

                    // A null coinToggle counts as unselected.
                    holder.iconSecond.isSelected = cardItem.coinToggle ?: false
                    holder.iconSecond.setOnClickListener(DelegatingClickListener(cardItem, 0))
                    holder.iconThird.isVisible = true;
                }
                "voucher" -> {
                    holder.valueNinth.text = cardItem.title;

                    holder.containerSecond.isGone = true;
                    holder.containerFifth.isVisible = true;
                    holder.containerFirst.isVisible = false;

                    holder.valueFifth.setTextOrHide(cardItem.content)
                    holder.noteText.setTextOrHide(cardItem.warning)

                    // 主标签1展示 + 两个副标签展示
                    if (androidx.core.b_2.g(cardItem.tags)) {
                        holder.valueSixth.setTextOrHide(cardItem.tags?.get(0));
                    } else {
                        holder.valueSixth.isGone = true;
                    }

                    // 副标签1
                    if ((cardItem.tags?.size ?: 0) > 1) {
                        holder.valueSeventh.setTextOrHide(cardItem.tags?.getOrNull(1));
                    } else {
                        holder.valueSeventh.isGone = true;
                    }

                    // 副标签2
                    if ((cardItem.tags?.size ?: 0) > 2) {
                        holder.valueEighth.setTextOrHide(cardItem.tags?.getOrNull(2));
                    } else {
                        holder.valueEighth.isGone = true;
                    }

                    // 根据状态设置各自的着色
                    if (cardItem.tagStatus == true) {
                        val color = ResourceUtil.getColor(R.color.p_base_color_EE4D2D)
                        holder.valueSixth.backgroundTintList = ColorStateList.valueOf(color)
                        holder.valueSeventh.backgroundTintList = ColorStateList.valueOf(color)
                        holder.valueEighth.backgroundTintList = ColorStateList.valueOf(color)

                        holder.valueSixth.setTextColor(color)
                        holder.valueSeventh.setTextColor(color)
                        holder.valueEighth.setTextColor(color)
                    } else {
                        val color = ResourceUtil.getColor(R.color.black26)
                        holder.valueSixth.backgroundTintList = ColorStateList.valueOf(color)
                        holder.valueSeventh.backgroundTintList = ColorStateList.valueOf(color)
                        holder.valueEighth.backgroundTintList = ColorStateList.valueOf(color)
                        holder.valueSixth.setTextColor(color)
                        holder.valueSeventh.setTextColor(color)
                        holder.valueEighth.setTextColor(color)
                    }

                    // 相应左图处理
                    if (!cardItem.leftIconUrl.isNullOrEmpty()) {
                        ImageLoaderManager.getLoader().with(context)
                            .load(cardItem.leftIconUrl)
                            .into(holder.iconThird)
                    } else {
                        holder.iconThird.setImageResource(R.drawable.cws_ic_voucher)
                    }

                    if (refresh) {
                        // A listener is attached only when refresh is true and the entry supplies
                        // onClickListener.
                        cardItem.onClickListener?.let {
                            holder.containerSixth.setOnClickListener(ActionClickListener(it, 0))
                        }
                    } else {
                        holder.containerSixth.setOnClickListener(null)
                    }
                    holder.iconThird.isVisible = true;
                }
                "campaign" -> {
                    holder.valueSecond.text = cardItem.title

                    holder.containerFifth.isGone = true;
                    holder.containerSecond.isGone = true;
                    holder.containerFirst.isVisible = true;


                    holder.valueFirst.setTextOrHide(cardItem.content)

                    cardItem.rewardTips?.let {
                        holder.iconFirst.isGone = true;
                        // The icon is hidden first, then shown only for non-empty tip content. The
                        // click listener is attached either way.
                        if (it.content.isNotEmpty()) {
                            holder.iconFirst.isVisible = true;
                        }
                        holder.iconFirst.setOnClickListener(PasswordToggleClickListener(0, this, it))
                    } ?: run {
                        holder.iconFirst.isGone = true;
                    }

                    // Campaign rows show no left icon and no voucher tap target.
                    holder.iconThird.isGone = true;
                    holder.containerSixth.setOnClickListener(null)
                }
                else -> {
                    holder.rootLayout.isGone = true;
                }
            }

            // The skeleton-to-content switch happens only for entries with a non-empty style. Rows
            // hidden by the else branch are skipped here unless their style is a non-empty unknown
            // name.
            if (!cardItem.style.isNullOrEmpty()) {
                holder.llSkeleton.visibility = View.GONE
                holder.llContent.visibility = View.VISIBLE

                // On the error path, status 1 dims the row to 0.4 and any other status shows it
                // fully. On the pending path, every styled row is dimmed.
                if (refresh) {
                    if (cardItem.status == 1) {
                        holder.llContent.alpha = 0.4f;
                    } else {
                        holder.llContent.alpha = 1f;
                    }
                } else {
                    holder.llContent.alpha = 0.4f;
                }

                // iconFirst accepts taps only on the error path.
                holder.iconFirst.isEnabled = refresh;
            }
        }
    }

    private fun cancelAnimations() {
        // The safe call skips rows whose skeleton has no running animation.
        items.forEach { it.llSkeleton.animation?.cancel() }
    }

    /**
     * Null and empty strings set the view to GONE and leave its previous text in place.
     */
    private fun TextView.setTextOrHide(content: String?) {
        if (!content.isNullOrEmpty()) {
            text = content;
            isVisible = true;
        } else {
            isGone = true;
        }
    }
}

private fun ViewGroup.createCardLayout(): LinearLayout {
    // addItem casts itemView to LinearLayout, so the card container must stay a LinearLayout; its
    // vertical orientation stacks the rows.
    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL;
        setBackgroundResource(R.drawable.bg_item_white_radius8)

        val margin = androidx.camera.core.impl.utils.b_2.m(context, 12f)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = margin
            marginEnd = margin
        }
    }
}
