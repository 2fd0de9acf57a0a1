/*
 * Shows a PFB bundle sync as a growing list of PFBStatus rows and reports the outcome to
 * PfbManagerHelper.callback. reloadBundle edits and saves the stored bundle state, then starts a
 * sync with this view as listener. onStart installs a PfbStatusTracker in PixelDensity.cacheStore
 * and sets autoReload. onError or onComplete then append a final row and show a dialog 2000 ms
 * later. The list opens with one "PFB Selected " row in PROGRESS, and onStart marks it complete
 * through updateItem.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.reactpush.util.SyncLogger
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.listener.SyncListener
import com.ixtefen.reactpush.util.SyncStatus
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.control.ActivityController
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.network.http.util.NetworkUtils2
import com.dalveren.app.react.ReactManager
import com.dalveren.app.ui.base.Binder2
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.ui.common.NPALinearLayoutManager
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.ui.order.SimpleListAdapter
import com.dalveren.app.ui.setting.SettingComponent
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.HasComponent
import com.dalveren.logger.manager.LoggerManager
import java.lang.Exception
import javax.inject.Inject

class PfbStatusView : RecyclerView, PageLifecycle, SyncListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * This private field hides RecyclerView's adapter property inside the class, so setAdapter is
     * called explicitly.
     */
    private val adapter: PfbStatusAdapter = PfbStatusAdapter()
    lateinit var mScope: Attachable
    lateinit var mActivity: Activity
    @Inject
    lateinit var mLoginStore: UserSession

    /**
     * Stays false until onStart, so onError and onComplete ignore any result reported before then.
     */
    private var autoReload = false

    private lateinit var mutableList: ArrayList<PFBStatus>

    constructor(context: Context) : super(context) {
        ((context as HasComponent<*>).get() as SettingComponent).injectPfbStatusFragment(this)

        layoutManager = NPALinearLayoutManager(context)
        adapter.also { setAdapter(it) }

        NetworkUtils2.checkNetworkStatus()
        mutableList = arrayListOf(
                PFBStatus("PFB Selected ", SyncStatus.PROGRESS)
        )
        adapter.items = mutableList
        adapter.notifyDataSetChanged()
    }

    override fun onResume2() {
    }

    override fun onPause2() {
    }

    override fun onError(error: Exception) {
        // Order matters: the tracker goes back to SyncLogger, the callback (if any) gets the
        // error, and then a SYNC_FAILED row is added with the message, or a single space when
        // there is none.
        if (autoReload) {
            PixelDensity.cacheStore = SyncLogger()
            PfbManagerHelper.callback?.onError(error)
            ReactManager.getInstance().reactComponent.reactPushStore

            addItem(PFBStatus(error.message ?: " ", SyncStatus.SYNC_FAILED))
            // The dialog waits 2000 ms and is skipped if the view has left the window by then; its
            // negative button restarts the app.
            this.postDelayed({
                if (isAttachedToWindow) DialogHelper.showDialog(context, error.message ?: " ", PfbRetryListener(this))
            }, 2000)
        }
    }

    override fun onComplete(isAsset: Boolean) {
        // Success mirrors onError: reset the tracker, notify the callback, add a SYNC_COMPLETE
        // row, then show the dialog 2000 ms later if the view is still attached.
        if (autoReload) {
            PixelDensity.cacheStore = SyncLogger()
            PfbManagerHelper.callback?.onSuccess()
            addItem(PFBStatus("The PFB has been download successfully", SyncStatus.SYNC_COMPLETE))
            this.postDelayed({
                if (isAttachedToWindow) DialogHelper.showDialog(context, "The PFB has been download successfully", PfbRetryListenerCopy(this))
            }, 2000)
        }
    }

    /**
     * Appends at the end, notifies only that position, then scrolls so the newest row is visible.
     */
    fun addItem(item: PFBStatus) {
        mutableList.add(item)
        adapter.notifyItemInserted(mutableList.size - 1)
        scrollToPosition(adapter.itemCount - 1)
    }

    fun reloadBundle() {

        // initialize runs before reactPushStore is read. The loaded state gets a fixed app
        // version, is marked as locally synced and is saved before startSync is called.
        ReactManager.getInstance().initialize()
        val bundleStore = ReactManager.getInstance().reactComponent.reactPushStore
        val bundleStoreState = bundleStore.loadState()
        bundleStoreState.setAppVersion(54905)
        bundleStoreState.setSyncLocalSuccess()
        bundleStore.saveState(bundleStoreState)
        ReactManager.getInstance().startSync(this)
    }

    fun updateItem(item: PFBStatus) {
        // Rows match on message text alone, so a second status for "PFB Selected " (trailing space
        // included) updates the first row instead of adding one. An unknown message is appended.
        var currentIndex = mutableList.indexOfFirst {
            it.message == item.message
        }
        if (currentIndex < 0) {
            addItem(item)
        } else {
            mutableList[currentIndex].status = item.status
            adapter.notifyItemChanged(currentIndex)
        }
    }



    override fun onStart() {
        LoggerManager.logger.info(ShopeeApplication.getInstance().coreContext, "PFBStatusView: ", "setUpStatusTracker")
        // From here the tracker holds this view until SyncLogger is put back.
        PixelDensity.cacheStore = PfbStatusTracker(this)
        LoggerManager.logger.info(ShopeeApplication.getInstance().coreContext, "PFBStatusView: ", "bundle sync start.")
        autoReload = true
        // updateItem changes the adapter, so it is posted to the UI thread; mActivity is lateinit
        // and must be set before onStart.
        mActivity.runOnUiThread {
            updateItem(PFBStatus("PFB Selected ", SyncStatus.SYNC_COMPLETE))
        }
    }

    /**
     * The tracker goes back to SyncLogger before restarting, so PfbStatusTracker stops referring
     * to this view.
     */
    fun restartApp() {
        ActivityController.moveLastExitingDetail(context)
        ToastManager.showToast(null, "Please wait for app to restart")
        PixelDensity.cacheStore = SyncLogger()
        ShopeeApplication.restartToSplash(false, null, null)
    }


    /**
     * Every exit path (failure, success, restart, destroy) puts SyncLogger back as the tracker.
     */
    override fun onDestroy() {
        PixelDensity.cacheStore = SyncLogger()
    }

    class PfbStatusAdapter : SimpleListAdapter<PFBStatus>() {
        override fun createItemView(parent: ViewGroup): View {
            return PfbStatusItemView(parent.context)
        }
    }

    class PfbStatusItemView(context: Context) : ConstraintLayout(context), Binder2<Any?> {
        /**
         * Each row delegates to a PfbStatusItemContentView built in code, whose onFinishInflate is
         * called by hand before it is added.
         */
        private val itemView: PfbStatusItemContentView = PfbStatusItemContentView(context)

        override fun bind(item: Any?) {
            (item as PFBStatus).let {
                itemView.setStatusView(item)
            }
        }

        init {
            itemView.onFinishInflate()
            addView(itemView)
        }
    }
}
