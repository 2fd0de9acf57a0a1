package com.ixbevo.dynamic.render.view.tab.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.beeasy.toppay.R

/**
 * The tip the tab guide shows next to a tab: the hint text between an up and a down arrow (layout
 * du_tab_tips). The guide fills the text, picks the arrow and places the window; a touch anywhere
 * or the next guide step dismisses it.
 */
class TabPopupWindow(val context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.du_tab_tips, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
)
