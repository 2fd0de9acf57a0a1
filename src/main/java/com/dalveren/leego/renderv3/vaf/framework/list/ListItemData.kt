/*
 * One list entry: view type, bound data, optional layout params and tracking key.
 */
package com.dalveren.leego.renderv3.vaf.framework.list

import android.view.ViewGroup

data class ListItemData(val type: String, val data: Any, val layoutParams: ViewGroup.LayoutParams?, val key: Any)
