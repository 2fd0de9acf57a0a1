/*
 * Carries up to three untyped arguments and, when run, performs one of eleven actions chosen by
 * actionId, casting target, view and extra to what that action expects. The actions include
 * showing the keyboard popup once its anchor is attached, React Native bridge work (tracking
 * update, contact picker, storage multi-get), opening the media browser, converting stored
 * contacts, reporting JS errors, reporting upload requests, delivering HTTP errors and delivering
 * scan results. The arguments are read only inside run, so the code that posts the runnable
 * decides which thread each action runs on.
 */
package com.renreren.login.v2.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.text.SpanTextFormatter
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.huawei.hms.ml.scan.HmsScan
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2
import com.dalveren.addon.contactpicker.ContactPicker
import com.dalveren.addon.contactpicker.bridge.react.RNContactPickerModule
import com.dalveren.addon.contactpicker.proto.ContactItem
import com.dalveren.addon.contactpicker.proto.GetContactRequest2
import com.dalveren.addon.contactpicker.proto.GetContactResponse
import com.dalveren.addon.mediabrowser.bridge.web.WebMediaBrowserModule
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest
import com.dalveren.addon.mediabrowser.proto.legacy.WebMediaBrowserRequest
import com.dalveren.app.react.modules.ui.contactpicker.ContactPickerImpl
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.leego.adapter.tracker.JSErrorTrackerUtils
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingCallbackAdapter
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil
import com.dalveren.react.sdk.bridge.modules.app.storage.MMKVAsyncStorageModule
import com.dalveren.sz.szhttp.ResultCallback
import com.dalveren.sz.szhttp.HttpError
import com.dalveren.sz.szhttp.adapter.wire.WireHttpCall
import com.ixbevo.scan.hmsscan.CodeScanView
import com.ixbevo.scan.utils.extractBarCodes
import com.ixbevo.scan.utils.extractQrCodes
import kotlin.jvm.internal.Ref

/**
 * What target, view and extra hold depends on actionId, and a mismatch throws when run.
 */
class DispatchRunnable(
    val actionId: Int,
    val target: Any?,
    val view: Any?,
    val extra: Any?,
) : Runnable {

    override fun run() {
        when (actionId) {
            0 -> {
                val activity: Activity = target as FragmentActivity
                val v = view as View
                val popup = extra as KeyboardPopupWindow
                // Action 0 shows the popup only if the activity is not finishing and the anchor
                // has a window token; showing a PopupWindow against a view with no window token
                // throws a BadTokenException.
                if (!activity.isFinishing && v.windowToken != null) {
                    popup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0)
                }
            }
            // Action 1 passes the promise, the string and the module to the module's static runner
            // in that order.
            1 -> RNBITrackerModuleV2V2.runTrackPageDataUpdate(
                target as Promise,
                view as String,
                extra as RNBITrackerModuleV2V2
            )
            2 -> RNContactPickerModule.processRequest(
                target as Promise,
                view as RNContactPickerModule?, extra as String?
            )
            3 -> {
                val request = target as WebMediaBrowserRequest?
                val module = view as WebMediaBrowserModule
                val activity = extra as Activity
                try {
                    // Action 3 catches a null request and any conversion error here without
                    // rethrowing them, and a null conversion result opens nothing.
                    val params = MediaBrowserRequest.Converter.fromLegacy(request!!)
                    if (params != null) {
                        module.provider.open(activity, params, null)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as ContactPicker.ResultCallback<GetContactResponse>
                val picker = view as ContactPickerImpl
                val request = extra as GetContactRequest2
                // Action 4 queries contact type 2 as 3 and passes every other value through
                // unchanged.
                val contactType = if (request.contactType == 2) 3 else request.contactType
                val contacts = picker.contactStore.getContacts(contactType, request.filter)
                val list = contacts.map { contact: DBShopeeContact ->
                    val accountType = if (contact.accountType == 3) 2 else 1
                    val userId: Long? = contact.userId
                    val registerStatus = if (userId != null && userId > 0L) 2 else 1
                    ContactItem(
                        contact.contactId,
                        contact.name,
                        contact.displayAccount,
                        accountType,
                        registerStatus,
                        userId?.toString()
                    )
                }
                // The result is delivered synchronously inside run, even when the list is empty.
                callback.onResult(GetContactResponse(list))
            }
            5 -> JSErrorTrackerUtils.postDREJSError(
                target as String,
                view as String,
                extra as String
            )
            // With a null callback nothing runs, not even the cast of target to a map.
            6 -> (extra as IVVCallback?)?.call(target as Map<*, *>)
            7 -> {
                val adapter = target as SignalingCallbackAdapter
                val requestInfo = view as RequestReporter.RequestInfo
                val uploadInfo = extra as FileUploadInfo
                // Action 7 logs the request info with the current thread name, then reports it
                // with the dispatcher's upload index and the file's upload token.
                val logger = adapter.dispatcher.logger
                UploadLogger.log(
                    "debug", "MMSGU_Dispatcher", "UploadDispatcher",
                    "onRequestInfo", requestInfo.toString(), SpanTextFormatter.currentThreadName(logger)
                )
                UploadReportUtil.reportMMSGenericRequestEvent(adapter.dispatcher.uploadIndex, requestInfo, uploadInfo.uploadToken)
            }
            8 -> MMKVAsyncStorageModule.runMultiGet(
                target as MMKVAsyncStorageModule,
                view as ReadableArray,
                extra as Callback
            )
            9 -> {
                val wireCall = target as WireHttpCall<*>
                val httpCallback = view as ResultCallback<*>
                val throwable = extra as Throwable
                // Action 9 wraps the throwable in an HttpError carrying the call's original
                // request, hands it to the caller's callback first and then to the call's own
                // error handling.
                val error = HttpError.wrap(throwable)
                error.request = wireCall.delegate.request()
                httpCallback.onError(error)
                wireCall.handleError(error)
            }
            else -> {
                // The default action splits the scan results into QR and barcode lists and
                // delivers them with the scanner's id.
                val scanner = target as CodeScanView
                @Suppress("UNCHECKED_CAST")
                val result = view as Array<HmsScan>
                @Suppress("UNCHECKED_CAST")
                val imageUriList = extra as Ref.ObjectRef<List<String>?>
                // Results are dropped when no result callback is set. A null image URI list is
                // passed as an empty one.
                val listener = scanner.resultCallback
                if (listener != null) {
                    listener.onResult(
                        scanner.id,
                        result.extractQrCodes(),
                        result.extractBarCodes(),
                        imageUriList.element ?: emptyList()
                    )
                }
            }
        }
    }
}
