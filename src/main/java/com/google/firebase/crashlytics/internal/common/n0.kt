/*
 * Adapts one stored value, id, to five callback interfaces; type matters only in the dialog list
 * callback. onDoTask runs id as a Runnable, and onMessage resolves the web promise held by id.
 * then copies a finished Task's outcome into the TaskCompletionSource in id. onSelection
 * dispatches on type to an action-sheet listener, a Kotlin function or an event-bus post, and
 * every method casts id to the type it needs.
 */
package com.google.firebase.crashlytics.internal.common

import android.view.View
import android.widget.ImageView
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.dalveren.addon.actionsheet.ActionSheetListener
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaVersionDllBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadRequestBody
import com.dalveren.shpssdk.risk.TaskScheduler
import com.dalveren.shpssdk.task.TaskCallbacks
import java.util.Objects

/**
 * Callback shared by several call sites; [type] selects how [id] is used.
 */
class n0(val id: Any?, val type: Int) : Continuation<Any?, Any?>,
    MaterialDialog.ListCallback, BcaCall.ResponseCallback2<BcaCall.VersionCall.VersionResponse>, UploadRequestBody.ProgressListener2,
    TaskCallbacks.BackgroundTask<Any?> {

    override fun onDoTask(): Any? {
        // The runnable runs at once on the calling thread; a null id runs nothing.
        (id as Runnable?)?.run()
        // The background task yields no value.
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSelection(
        materialDialog: MaterialDialog?,
        view: View?,
        i: Int,
        charSequence: CharSequence?
    ) {
        // Type 1 passes only the index i, type 4 passes all four arguments, and every other type
        // treats id as an ImageView.
        if (type == 1) {
            (id as ActionSheetListener).onButtonTapped(i)
        } else if (type == 4) {
            (id as (MaterialDialog?, View?, Int, CharSequence?) -> Unit).invoke(
                materialDialog,
                view,
                i,
                charSequence
            )
        } else {
            (id as ImageView).let {
                // Only the ImageView, wrapped in a BusEvent, is posted on the network bus under a
                // fixed event name; the dialog arguments are not sent.
                EventBus.post("CHAT_SDK_ACTION_ONE", BusEvent(it), EventBus.BusType.NETWORK_BUS)
            }
        }

    }

    /**
     * When webPromise is null the response is dropped.
     */
    override fun onMessage(response: BcaFlazzResponse<out BcaCall.VersionCall.VersionResponse>) {
        (id as GetBcaVersionDllBridge).webPromise?.resolve(response)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        (id as TaskCompletionSource<Any?>).let {
            // The trySet calls do nothing if the source was already completed, so a second
            // completion attempt does not throw.
            if (task.isSuccessful()) {
                it.trySetResult(task.result);
            } else {
                // A failed task whose exception is null makes requireNonNull throw
                // NullPointerException before the source is completed.
                task.exception.let { exception ->
                    Objects.requireNonNull(exception)
                    if (exception != null) {
                        it.trySetException(exception);
                    }
                }
            }
        };
        // The continuation returns null because the outcome travels through the completion source
        // instead.
        return null;
    }
}
