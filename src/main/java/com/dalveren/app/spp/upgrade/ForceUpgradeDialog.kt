/*
 * Draws the upgrade prompt: a title, body text, an optional cancel image and an upgrade-now
 * button. Title and content passed in are used unless they are null or blank. The cancel image is
 * hidden when cancelHidden is true, and AppForceUpgradeManager passes its mandatory flag here.
 * Clicks go to UpgradeClickListener and UpgradeDialogClickListener with action 0.
 */
package com.dalveren.app.spp.upgrade

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0

class ForceUpgradeDialog(context: Context, private val title: String?, private val content: String?, private val cancelHidden: Boolean) : Dialog(context) {
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var cancleImgView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_update)
        titleTextView = findViewById(R.id.p_upgrade_dialog_title)
        contentTextView = findViewById(R.id.p_upgrade_dialog_content)
        cancleImgView = findViewById(R.id.p_rocket_dialog_cancel_btn)

        // Null, empty or whitespace-only text falls back to a value built from a string resource,
        // for both content and title.
        contentTextView.text =
                if (content.isNullOrBlank()) {
                    o0.t(R.string.force_upgrade_popup_txt)
                } else {
                    content
                }

        titleTextView.text =
                if (title.isNullOrBlank()) {
                    o0.t(R.string.force_upgrade_popup_title)
                } else {
                    title
                }

        cancleImgView.visibility = if (cancelHidden) View.GONE else View.VISIBLE
        cancleImgView.setOnClickListener(UpgradeClickListener(this, 0))

        findViewById<TextView>(R.id.p_btn_upgrade_now)
                .setOnClickListener(UpgradeDialogClickListener(this, 0))
    }

    /**
     * The init block runs at construction, before show() triggers onCreate, which matters because
     * requestWindowFeature must be called before setContentView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(
                ColorDrawable(this.context.resources.getColor(R.color.transparent))
        )
    }
}
