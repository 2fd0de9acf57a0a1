/*
 * Clears a named search-history collection, brings the on-screen list in line with it, then shows
 * a success toast. invoke runs in a fixed order: a persisted clear of the data set, an empty list
 * to the adapter, the change listener, hiding the container and the outer view, the registry
 * wrapper's data-changed callback, and finally the notice. makeNotice picks a toast style from a
 * three-state flag.
 */
package com.ixbevo.dynamic.render

import android.view.View
import com.beeasy.toppay.R
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.manager.ToastManager
import com.ixbevo.dynamic.actions.DUCollectionSetAction
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.render.view.searchhistory.SearchHistoryAdapter
import com.ixbevo.dynamic.render.view.searchhistory.SearchHistoryNodeView
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import kotlin.jvm.internal.Ref

class ClearHistoryAction(
    private val clearHistoryNode: SearchHistoryNode,
    private val historyAdapterRef: Ref.ObjectRef<SearchHistoryAdapter>,
    private val historyView: SearchHistoryNodeView,
) : () -> Unit {
    override fun invoke() {
        DUCollectionSetAction.applyOperation(duContext = clearHistoryNode.duContext, name = clearHistoryNode.dataSetName, operation = "clear", value = null, persist = true)
        // The adapter is read from the holder when the action runs, so the adapter stored there
        // last is the one emptied.
        historyAdapterRef.element.updateHistory(listOf())
        historyAdapterRef.element.changeListener?.onChange()
        historyView.binding.container.visibility = View.GONE
        historyView.visibility = View.GONE
        WrapperRegistry.getWrapper(clearHistoryNode.duContext.accessKey).callback.onDataChanged()
        clearHistoryNode.duContext.makeNotice(clearHistoryNode.deleteSuccessToastText)
    }
}

// success == null shows the toast without an icon
fun DUContext.makeNotice(noticeText: String, success: Boolean? = true) {
    val drawable = R.drawable.ic_notice_successful

    // True adds the success icon, and false uses LaunchHelper's message toast instead of
    // ToastManager.
    when (success) {
        true -> ToastManager.showToast(drawable, noticeText)
        false -> LaunchHelper.showMessageToast(noticeText)
        else -> ToastManager.showToast(null, noticeText)
    }
}
