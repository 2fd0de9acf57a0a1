package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.content.Context
import android.view.View

/**
 * The shade a touchable node (DRETouchableView) lays over its native view while pressed: a plain
 * view with the shade colour as background, told apart from the node's own children by its type.
 */
class DRETouchableShadeView(context: Context?) : View(context)
