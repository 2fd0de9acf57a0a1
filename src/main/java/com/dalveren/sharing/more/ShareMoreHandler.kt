/*
 * Shares text through the system chooser and, where the platform reports the picked target,
 * suspends until that report arrives. showSystemShare first arms the lifecycle observer, then
 * starts the chooser, then on API 22–33 registers a broadcast receiver and awaits pendingResult.
 * The receiver, the resume action and the destroy action share shareReceiver, activityRef and
 * pendingResult. Whichever completes pendingResult first sets it to null, so the others leave it
 * alone. On API 34 and later, and below 22, an unconfirmed result is returned right after the
 * chooser starts.
 */
package com.dalveren.sharing.more

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import com.dalveren.sharing.ShareHandler
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import java.lang.ref.WeakReference

class ShareMoreHandler : ShareHandler<ShareMoreData>() {

    /**
     * Rejects empty text; any non-empty string is valid.
     */
    override fun isValid(data: ShareMoreData): Boolean {
        val shareMoreData = data as ShareMoreData
        return shareMoreData.text.isNotEmpty()
    }

    override suspend fun share(activity: Activity, data: ShareMoreData): ShareResult {
        val shareMoreData = data as ShareMoreData
        return showSystemShare(activity, shareMoreData)
    }

    override fun getDataClass(): Class<ShareMoreData> {
        return ShareMoreData::class.java
    }

    /**
     * Non-null while a wait is running, which stops a second wait from starting.
     */
    var shareReceiver: BroadcastReceiver? = null
    /**
     * Held weakly so the handler does not keep the activity alive; the receiver and both lifecycle
     * actions clear it.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * The result the suspended call awaits; it is set to null once completed, so later completion
     * attempts are skipped.
     */
    var pendingResult: CompletableDeferred<ShareResult>? = null

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    suspend fun showSystemShare(activity: Activity, data: ShareMoreData): ShareResult {
        // Removing first keeps the singleton observer registered once, so each callback fires a
        // single time per event.
        activity.application.unregisterActivityLifecycleCallbacks(ActivityLifecycleObserver)
        activity.application.also {
            // On the next resume of any activity, for example after the chooser closes, an
            // unfinished wait completes with code 2. The receiver is then unregistered and
            // cleared.
            ActivityLifecycleObserver.resumeAction = {
                runCatching {
                    pendingResult?.let { result ->
                        result.complete(ShareResult(
                            resultCode = 2,
                            resultMessage = "User cancelled")
                        )
                        pendingResult = null

                    }
                    runCatching { activityRef?.get()?.unregisterReceiver(shareReceiver) }
                    activityRef = null
                    shareReceiver = null
                }
            }
            // On any activity's destroy, the receiver is unregistered and cleared without
            // completing the pending result.
            ActivityLifecycleObserver.destroyAction = {
                runCatching {
                    activityRef?.get()?.unregisterReceiver(shareReceiver)
                    activityRef = null
                    shareReceiver = null
                }
            }
            it.registerActivityLifecycleCallbacks(ActivityLifecycleObserver)
        }

        val text = data.text
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        val retrieverIntent = Intent(SHARE_ACTION)
        // The broadcast this receiver gets when a target is picked; FLAG_UPDATE_CURRENT reuses one
        // PendingIntent for request code 0 and this action.
        val pendingIntent = PendingIntent.getBroadcast(
            activity, 0, retrieverIntent,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_MUTABLE
                }
            } else {
                0
            }) or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The IntentSender overload of createChooser exists from API 22; earlier versions get no
        // callback.
        val chooserIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val createChooser = Intent.createChooser(shareIntent, data.text, pendingIntent.intentSender)
            createChooser
        } else {
            Intent.createChooser(shareIntent, data.text)
        }

        activity.startActivity(chooserIntent)

        // From API 34 on, the chosen target is not awaited
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return ShareResult.unconfirmed()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // If a receiver from an earlier call is still set, no new wait begins and the call
            // falls through to the unconfirmed result at the end.
            if (shareReceiver == null) {
                activityRef = WeakReference(activity)
                pendingResult = CompletableDeferred()
                shareReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        // The receiver removes itself first, ignoring failures, so it handles one
                        // broadcast.
                        runCatching { context.unregisterReceiver(this) }
                        activityRef = null
                        val chosenComponent =
                            intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
                        // A picked component yields code 0 with its package name; a broadcast
                        // without one yields an unconfirmed result.
                        if (chosenComponent != null && this@ShareMoreHandler.pendingResult != null) {
                            this@ShareMoreHandler.pendingResult!!.complete(
                                ShareResult(
                                    resultCode = 0,
                                    resultMessage = "Success.",
                                    packageName = chosenComponent.packageName
                                )
                            )
                            this@ShareMoreHandler.pendingResult = null
                        } else if (this@ShareMoreHandler.pendingResult != null) {
                            this@ShareMoreHandler.pendingResult!!.complete(ShareResult.unconfirmed())
                            this@ShareMoreHandler.pendingResult = null
                        }
                    }
                }
                // From API 33 the receiver is registered as not exported, so other apps'
                // broadcasts do not reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.registerReceiver(shareReceiver, IntentFilter(SHARE_ACTION), Context.RECEIVER_NOT_EXPORTED)
                } else {
                    activity.registerReceiver(shareReceiver, IntentFilter(SHARE_ACTION))
                }
                try {
                    // Unregisters the receiver whenever the result completes, by any path
                    // including cancellation.
                    pendingResult?.invokeOnCompletion(
                        ReceiverUnregisterListener(
                            activity,
                            this
                        )
                    )
                    // Suspends until the receiver or the resume action completes the result.
                    return pendingResult?.await() ?: ShareResult.unconfirmed()
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    return ShareResult.error(exception.toString())
                }
            }
        }
        // Reached below API 22, or when a receiver was already set.
        return ShareResult.unconfirmed()
    }

    companion object {
        private const val SHARE_ACTION = "com.dalveren.share.SHARE_ACTION"
    }


}
