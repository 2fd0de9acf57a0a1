package com.ixbevo.login.common.ui

import android.view.View
import android.widget.TextView
import com.renreren.login.ui.activity.ViewActionDispatcher
import com.renreren.login.ui.activity.ViewClickListener
import com.beeasy.toppay.R
import com.dalveren.app.ui.auth2.login.spp.ClickHandler
import com.dalveren.plugins.chat.voucher.ui.VoucherClickListener

/**
 * Inflates the new bottom-login layout from the layout's stub and stores the found views back onto
 * that layout. The login, other-options and switch-account texts each get a click listener: a
 * VoucherClickListener with 1 wrapping a handler that holds the layout and its own code (4, 3 and
 * 5).
 */
class NewUiInflater(private val layout: LoginBottomUILayout) : () -> View {
    override fun invoke(): View {
        // Inside apply, findViewById searches the newly inflated root, and that root is what is
        // returned.
        return layout.newLayoutStub.inflate().apply {
            layout.tvMaskPhoneNumber = findViewById(R.id.tv_mask_phone_number)
            layout.tvLogin = findViewById<TextView>(R.id.tv_login).apply {
                setOnClickListener(VoucherClickListener(1, ViewActionDispatcher(this@NewUiInflater.layout, 4)))
            }
            layout.ivLoading = findViewById(R.id.iv_loading)
            layout.tvOtherOptions = findViewById<TextView>(R.id.other_options).apply {
                setOnClickListener(VoucherClickListener(1, ViewClickListener(this@NewUiInflater.layout, 3)))
            }
            layout.tvLoginHint = findViewById<TextView>(R.id.switch_account).apply {
                setOnClickListener(VoucherClickListener(1, ClickHandler(this@NewUiInflater.layout, 5)))
            }
            // The two spacer views are only stored and get no listeners.
            layout.space1 = findViewById(R.id.space_1)
            layout.space2 = findViewById(R.id.space_2)
        }
    }
}
