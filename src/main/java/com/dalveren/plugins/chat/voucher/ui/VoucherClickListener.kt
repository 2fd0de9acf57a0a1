package com.dalveren.plugins.chat.voucher.ui

import android.view.View

class VoucherClickListener(private val kind: Int, private val listener: View.OnClickListener?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // For DEFAULT_TYPE a null listener is ignored; for any other kind it throws.
        when (kind) {
            CompensationVoucherItemButton.DEFAULT_TYPE -> listener?.onClick(v)
            else -> listener!!.onClick(v)
        }
    }

}
