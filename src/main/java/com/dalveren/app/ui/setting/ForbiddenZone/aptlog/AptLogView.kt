/*
 * Lists APT log files by file name and shares a chosen file through the system chooser. The
 * constructor only injects dependencies from the SettingComponent exposed by the hosting context.
 * setupList must be called once recyclerView is assigned: it attaches the adapter, then loads the
 * logs on a worker thread and posts the result back to the UI thread through setItems. shareLog
 * treats its item as a file path and sends it with ACTION_SEND.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.aptlog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.ui.base.Binder2
import com.dalveren.app.ui.common.NPALinearLayoutManager
import com.dalveren.app.ui.order.SimpleListAdapter
import com.dalveren.app.ui.setting.SettingComponent
import com.dalveren.app.ui.setting.cell.SettingTwoLineItemView_
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.HasComponent
import com.ixbevo.merge_common.ui.loading.LoadingController
import java.io.File

open class AptLogView : LinearLayout, SimpleListAdapter.Listener<String> {

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Replaces the whole list and redraws every row, so it must run on the UI thread, which is
         * why setupList posts to it.
         */
        fun setItems(view: AptLogView, items: List<String>) {
            view.adapterLazy.items = items
            view.adapterLazy.notifyDataSetChanged()
        }
    }

    /**
     * Built on first use, so setupList and setItems share the same adapter.
     */
    private val adapterLazy: AptLogAdapter by lazy { AptLogAdapter() }

    // ============================================================
    // UI component views
    // ============================================================
    lateinit var recyclerView: RecyclerView

    // ============================================================
    // Activity components
    // ============================================================
    lateinit var mActivity: Activity
    lateinit var mProgress: LoadingController
    lateinit var mScope: Attachable

    /**
     * The context must implement HasComponent and expose a SettingComponent, otherwise these casts
     * throw ClassCastException.
     */
    constructor(context: Context) : super(context) {
        ((context as HasComponent<*>).get() as SettingComponent).injectAptLogView(this)
    }

    fun setupList() {
        adapterLazy.listener = this
        recyclerView.layoutManager = NPALinearLayoutManager(context)
        recyclerView.adapter = adapterLazy
        // flushApt runs before the logs are read on the same worker thread, keeping that order;
        // post moves the result to the UI thread.
        ThreadPoolRunner.runOnWorker {
            df_apt.flushApt()
            val aptLog = getApplicationAptLogs()
            post { setItems(this@AptLogView, aptLog) }
        }
    }

    override fun onItemClick(item: String, v: View) {

    }

    override fun shareLog(item: String) {
        // An empty path shows a toast and shares nothing.
        if(item == null || item.length == 0) {
            LaunchHelper.showMessageToast("illegal file path")
            return
        }
        val context = context
        val intent = Intent(Intent.ACTION_SEND)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "text/plain"
        // From API 23 the file is shared as a FileProvider content URI under the authority
        // "<package>.provider", which needs a matching provider entry.
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it. Below 23 a file URI is
        // built from the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val uriForFile = FileProvider.getUriForFile(
                context,
                context.getPackageName().toString() + ".provider",
                File(item)
            )
            intent.putExtra(
                Intent.EXTRA_STREAM,
                uriForFile
            )
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(item)))
        }
        context.startActivity(Intent.createChooser(intent, "Share Apt Log"))
    }

    class AptLogAdapter : SimpleListAdapter<String>() {
        override fun createItemView(parent: ViewGroup): View {
            return AptLogItemView(parent.context)
        }
    }

    class AptLogItemView(context: Context) : LinearLayout(context), Binder2<Any?> {
        /**
         * The row wraps a SettingTwoLineItemView_ built in code; init finishes its inflation,
         * turns off interaction, hides the trailing view and adds it as the only child.
         */
        private val item: SettingTwoLineItemView_ = SettingTwoLineItemView_(context)
        override fun bind(item: Any?) {
            // Only the part after the last slash is shown: for "/data/logs/a.txt" lastIndexOf('/')
            // is 10, so substring(11) gives "a.txt". A path with no slash gives -1 + 1 = 0 and is
            // shown whole, and null shows an empty string.
            this.item.setTextPrimary((item as String?)?.let { it.substring(it.lastIndexOf('/') + 1) } ?: "")
        }

        init {
            item.onFinishInflate()
            item.interactive = false
            item.trailingView.visibility = GONE
            item.isClickable = false
            addView(item)
        }
    }
}
