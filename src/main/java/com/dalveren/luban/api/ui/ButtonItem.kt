package com.dalveren.luban.api.ui

import android.view.View

/**
 * A button of the debug window: its label, and what a click on it does (nothing when null).
 */
class ButtonItem(val label: String, val clickable: ((View) -> Unit)? = null)
