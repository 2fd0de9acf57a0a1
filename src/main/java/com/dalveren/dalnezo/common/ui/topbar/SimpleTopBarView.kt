/*
 * Draws a top bar that has only a back icon over a background. The layout is inflated into the
 * view itself, and both parts are required and gathered into a binding; construction throws if
 * either is absent. Navigation clicks attach to the binding's image, and titles are accepted but
 * ignored.
 */
package com.dalveren.dalnezo.common.ui.topbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.RelativeLayout
import com.beeasy.toppay.R
import com.dalveren.dalnezo.common.databinding.ImageOverlayBinding
import text.LogHelper

class SimpleTopBarView(context: Context) : RelativeLayout(context, null, 0) {
    val binding: ImageOverlayBinding

    init {
        // attachToRoot is true, so the inflated layout becomes this RelativeLayout's child and the
        // returned view is this view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.spp_simple_topbar, this, true)
        val icon: ImageView? = LogHelper.findViewInGroup(R.id.spp_topbar_back_icon, view) as ImageView?
        val bg: View? = LogHelper.findViewInGroup(R.id.spp_topbar_background, view)
        if (icon != null && bg != null) {
            binding = ImageOverlayBinding(view, icon, bg)
        } else {
            // When both views are missing, the error names the back icon.
            val id = if (icon == null) R.id.spp_topbar_back_icon else R.id.spp_topbar_background
            val missingId = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }

    fun setNavigationOnClickListener(listener: OnClickListener) {
        binding.image.setOnClickListener(listener)
    }

    fun setTitle(title: String) {
        // The simple top bar has no title view.
    }
}
