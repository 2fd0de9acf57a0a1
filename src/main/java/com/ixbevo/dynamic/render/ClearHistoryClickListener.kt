/*
 * Handles a click on the clear-history control by asking the wrapper registered under the node's
 * access key to show a clear-history alert. The alert's title and button texts come from the node,
 * and confirming runs a ClearHistoryAction built from the same node, adapter holder and native
 * view.
 */
package com.ixbevo.dynamic.render

import android.view.View
import com.ixbevo.dynamic.render.view.searchhistory.SearchHistoryAdapter
import com.ixbevo.dynamic.render.view.searchhistory.SearchHistoryNodeView
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import kotlin.jvm.internal.Ref

internal class ClearHistoryClickListener(val node: SearchHistoryNode,
                                         val historyAdapter: Ref.ObjectRef<SearchHistoryAdapter>,
                                         val nativeView: SearchHistoryNodeView)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        WrapperRegistry.getWrapper(node.duContext.accessKey).alertViewHandler().showClearHistoryAlert(
            context = node.duContext.context,
            title = node.deleteTitle,
            confirmTitle = node.deletePositiveText,
            cancelTitle = node.deleteNegativeText,
            confirmAction = ClearHistoryAction(node, historyAdapter, nativeView)
        )
    }
}
