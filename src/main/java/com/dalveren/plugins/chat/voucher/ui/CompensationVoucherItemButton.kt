package com.dalveren.plugins.chat.voucher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.beeasy.toppay.R

/**
 * Inflates the voucher button layout into this FrameLayout. The active and use buttons are
 * exposed; the loading and stamp images stay private.
 */
class CompensationVoucherItemButton(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {
    @JvmField
    val activeBtn: TextView
    val useBtnContainer: View
    @JvmField
    val useBtn: TextView
    private val activeBtnLoading: ImageView
    private val stamp: ImageView
    private val stampClaimed: ImageView

    companion object {
        /**
         * VoucherClickListener ignores a null listener only for this kind.
         */
        const val DEFAULT_TYPE = 0
    }

    init {
        // With attachToRoot true, the inflated children are added to this layout.
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.compensation_message_voucher_childview_item_button,
                this,
                true
            )
        // These casts throw if an id is missing from the layout or belongs to another view type.
        activeBtn = view.findViewById<View>(R.id.tv_active_btn) as TextView
        useBtnContainer = view.findViewById<View>(R.id.fl_use_btn)
        stampClaimed = view.findViewById<View>(R.id.iv_stamp_claimed) as ImageView
        useBtn = view.findViewById<View>(R.id.tv_use_btn) as TextView
        activeBtnLoading = view.findViewById<View>(R.id.iv_loading) as ImageView
        stamp = view.findViewById<View>(R.id.iv_stamp) as ImageView
    }
}
