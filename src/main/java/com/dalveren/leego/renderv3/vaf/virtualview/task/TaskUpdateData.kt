package com.dalveren.leego.renderv3.vaf.virtualview.task

import android.view.ViewGroup
import com.dalveren.leego.renderv3.vaf.framework.VafContext

/**
 * One list item to prepare: its template type and data, the page's dre key, the key it is kept
 * under, and the layout it is measured in. A sync item is prepared on the caller's thread; a
 * delayed one waits until it is asked for.
 */
class TaskUpdateData(
    val type: String?,
    val data: Any?,
    val dreKey: String?,
    val dataKey: Any,
    val context: VafContext,
    val layoutParams: ViewGroup.LayoutParams?,
    val isSync: Boolean,
    val delayed: Boolean
)
