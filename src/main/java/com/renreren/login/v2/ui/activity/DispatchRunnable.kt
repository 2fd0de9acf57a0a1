/*
 * Packs an opcode and two untyped references so one Runnable class can carry many unrelated
 * deferred tasks. run() casts target and payload to the types the chosen branch expects. It then
 * either forwards them to a static helper or does the work inline: an error dialog, an image zip
 * download, binding page data, fanning a notification out to React modules, a whole-file upload,
 * or cache eviction. Callers must pair each opcode with objects of the matching types, because a
 * mismatch shows up only as a ClassCastException when the task runs. Opcodes outside 0–20 fall to
 * the else branch, which resolves a media server address.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.renreren.common.thread.ThreadManager2
import com.beeasy.toppay.R
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FetchedAppSettingsManager.FetchedAppSettingsCallback
import com.facebook.react.bridge.Promise
import com.facebook.react.modules.network.OkHttpClientProvider
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.PrepackageManifest
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.util.ZipDownloadThread
import com.ixtefen.reactpush.v4.unpack.ImageZipDownloadCallback
import com.ixtefen.reactpush.v4.unpack.ImageZipUnpacker
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2
import com.dalveren.addon.digitalsignature.bridge.react.RNDigitalSignatureModuleV2
import com.dalveren.addon.networkinfo.bridge.react.RNNetworkInfoModule
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.cws.CwsContentActivity
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.app.cws.model.CwsItem
import com.dalveren.app.cws.net.CwsPageData
import com.dalveren.app.cws.view.base.StatusListener
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.app.dynamic.activity.DynamicBaseListActivity
import com.dalveren.app.network.processors.notification.NotificationProcessor
import com.dalveren.app.network.request.chat.ChatAckRequest
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.react.modules.app.notification.NotiRegisterModule
import com.dalveren.app.react.modules.app.notification.NotiRegisterModuleV2
import com.dalveren.app.ui.setting.ForbiddenZone.aptlog.AptLogView
import com.dalveren.app.web.WebRegister
import com.dalveren.arch.network.tcp.processor.TcpProcessor
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.friendcommon.external.decouple_api.FriendRelationApi
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREHighLightVideoModule
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.ViewTreeTraversalListener
import com.dalveren.luban.common.utils.lru.ExpiringLruCache
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.okhttp.OkHttpCreator
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter
import com.dalveren.mms.mmsgenericuploader.ussupload.FileHashUtils
import com.dalveren.mms.mmsgenericuploader.ussupload.NormalUploader
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadRequestBody
import com.dalveren.mms.mmsgenericuploader.ussupload.SliceData
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader
import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil
import com.dalveren.protocol.action.Notification
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseResolver
import com.dalveren.shopeenetwork.okhttp.dnsmode.DnsCache
import com.dalveren.silentlivenesscheckpw.core.LivenessCheckProcessor
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager
import com.dalveren.sz.mmsplayercommon.util.MmsLogger
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.merge_common.dialog.SppDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.util.UUID
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import app.text.SpanTextFormatter
import app.text.MessageFormatter

// Runs one of several deferred tasks; the opcode selects which one.
class DispatchRunnable(val opcode: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Overload resolution picks this constructor when the second argument is statically an
     * Activity, and it swaps the arguments so the Activity lands in payload. For example,
     * DispatchRunnable(0, activity, viewModel) gives target=viewModel and payload=activity, which
     * is the layout that opcodes 0, 11 and 16 read.
     */
    constructor(opcode: Int, activity: Activity?, target: Any?) : this(opcode, target, activity)

    /**
     * No branch checks types before casting, so a wrong object or a null passed to a non-null cast
     * throws out of run() on whatever thread executes it.
     */
    override fun run() {
        when (opcode) {
            // The loading flag and the request guard are cleared before the dialog is built, so
            // the screen can accept a new request while the dialog is showing; the dialog is
            // cancelable and has a single button whose listener only dismisses it.
            0 -> (target as LoginOTPViewModel).run {
                val activity = payload as Activity
                loadingState.value = false
                isRequesting = false
                SppDialog.Builder(activity).apply {
                    layoutType = 0
                    cancelable = true
                    title = activity.getString(R.string.spp_login_authorize_with_sp_account_popup_title_sp_account_not_correct)
                    content = activity.getString(R.string.spp_login_authorize_with_sp_account_popup_content_sp_account_not_correct)
                    setPositiveButton(R.string.spp_login_authorize_with_sp_account_popup_button_ok, com.renreren.login.ui.activity.DismissOnlyListener())
                }.show()
            }

            // Payload is passed first and target second, the reverse of the field order.
            1 -> CodelessLoggingEventListener.a((payload as Bundle), target as String)

            // Target is the callback and payload the settings; both go straight to the manager's
            // helper.
            2 -> FetchedAppSettingsManager
                .c(target as FetchedAppSettingsCallback, payload as FetchedAppSettings)

            // The manifest is read from a raw resource, and its images map is looked up with a key
            // derived from the bundle's ratio, while the file names use the density string in
            // payload, so the lookup key and the names come from different inputs.
            3 -> {
                val unpacker = target as ImageZipUnpacker
                val density = payload as String
                try {
                    val context = unpacker.context
                    val manifestJson = FileUtils2.readRawResource(unpacker.manifestResId, context)
                    // A missing key yields null and takes the logging-only path; a non-string
                    // value fails the cast and lands in the catch block below.
                    val url = PixelDensity.gson.fromJson(manifestJson, PrepackageManifest::class.java).images
                        .get(PixelDensity.getDensityName(unpacker.bundleSource.ratio)) as String?
                    if (url == null) {
                        // This path only logs; the stored state and downloadingImageZip are left as they are.
                        PixelDensity.logger.info("Failed to download image zip pack: URL is null")
                    } else {
                        // bundleDir is joined without a separator, so it must end with one. With
                        // bundleDir "/x/" and density "xhdpi" this gives "/x/xhdpi.zip" and
                        // "/x/drawable-xhdpi".
                        val zipPath = unpacker.bundleDir + density + ".zip"
                        // The download runs on its own thread using the shared OkHttp client, and
                        // its outcome is reported through an ImageZipDownloadCallback that wraps
                        // the unpacker, not back to this runnable.
                        ZipDownloadThread(OkHttpClientProvider.getOkHttpClient(), zipPath,
                            unpacker.bundleDir + "drawable-" + density, url, ImageZipDownloadCallback(unpacker)).start()
                    }
                } catch (e: Exception) {
                    // Manifest parse errors, cast failures and thread start failures all end here.
                    PixelDensity.logger.info("Failed to download image zip pack")
                    PixelDensity.logger.error(e)
                    // On any failure the pending download stays recorded first, then it is marked as no longer
                    // downloading.
                    unpacker.setNeedImageZipDownload(true)
                    unpacker.downloadingImageZip = false
                }
            }

            // Replays the keys-loaded event to the listener in payload, using the window index and
            // media period id stored on the dispatcher.
            4 -> (target as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher)
                .run { (payload as com.google.android.exoplayer2.drm.DrmSessionEventListener).onDrmKeysLoaded(windowIndex, mediaPeriodId) }

            5 -> {
                // Throws unless b still holds the same object as v.d; the check is by identity,
                // not equals.
                val optionalProvider = target as com.google.firebase.components.v<Any?>
                val provider = payload as com.google.firebase.inject.b_2<Any?>
                if (optionalProvider.b !== com.google.firebase.components.v.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking the old a out, clearing it and storing provider in b happen under one
                // lock on optionalProvider, and the call on the taken value is made after the lock
                // is released.
                val handler = synchronized(optionalProvider) {
                    val current = optionalProvider.a
                    optionalProvider.a = null
                    optionalProvider.b = provider
                    current
                }
                handler.c(provider)
            }

            // Argument roles differ between forwarders: here target is the String and payload the
            // module, while opcode 7 has the module as target and opcode 8 has the Promise as
            // target.
            6 -> RNBITrackerModuleV2V2
                .runTrackActionsRealTime(target as String, payload as RNBITrackerModuleV2V2)

            7 -> RNDigitalSignatureModuleV2
                .runGetRisk(target as RNDigitalSignatureModuleV2, payload as PromiseResolver<com.dalveren.addon.common.ApiResult<com.dalveren.addon.common.JsonModel>>)

            8 -> RNNetworkInfoModule.runGetWifiInfo((target as Promise), payload as RNNetworkInfoModule)

            // Binds loaded page data to the activity: it sets the page info and data source first,
            // then runs the render calls, then refills the section model, updates the header
            // model, runs any pending action and reports the step.
            9 -> {
                val activity = target as CwsContentActivity
                val pageData = payload as CwsPageData
                activity.pageInfo = pageData.getPageInfo()
                // isFromCache gives 2 and otherwise 1; the same number goes to the activity, both
                // delegate models and the reported step, e.g. "update-data-context-2" for a cached
                // page.
                var dataSource = 1
                if (pageData.isFromCache()) {
                    dataSource = 2
                }
                activity.dataSource = dataSource
                val section = pageData.getSection()
                val header = pageData.getHeader()
                activity.renderPage(section, header)
                activity.renderSection(dataSource, section)
                activity.renderHeader(dataSource, header)
                val cards = pageData.getSection()?.getItems()
                // Both delegates are unwrapped with !!, so this branch must only run after the
                // activity has created them, or it throws a NullPointerException.
                val sectionDelegate = activity.sectionDelegate!!
                // A null section or item list is treated as empty, so the model items end up
                // cleared rather than kept.
                val items: Iterable<*> = cards ?: ArrayList<Any?>()
                val sectionModel = sectionDelegate.model
                sectionModel.dataSource = dataSource
                val modelItems = sectionModel.items
                // The list is cleared and refilled with visible items only; five cards with two
                // hidden leave three items.
                modelItems.clear()
                val visibleItems = ArrayList<CwsItem>()
                for (element in items) {
                    val item = element as CwsItem
                    if (item.isVisible()) {
                        visibleItems.add(item)
                    }
                }
                modelItems.addAll(visibleItems)
                // Only adapter position 4 is signalled as changed by this call.
                sectionDelegate.adapter.notifyItemChanged(4)
                val headerText = CwsContentActivity.buildHeaderText(header)
                val headerDelegate = activity.headerDelegate!!
                val headerModel = headerDelegate.model
                headerModel.text = headerText
                headerModel.dataSource = dataSource
                val headerView = headerDelegate.view
                // Header status is dispatched only when the header view exists; the model is
                // updated either way.
                if (headerView != null) {
                    StatusListener.StatusDispatcher.dispatchStatus(headerView, headerModel)
                }
                val pendingAction = activity.pendingAction
                // The action is cleared only after invoke returns, so if it throws it stays
                // stored.
                if (pendingAction != null) {
                    pendingAction.invoke()
                    activity.pendingAction = null
                }
                E2eReporter.reportStartupStep("update-data-context-$dataSource")
            }

            10 -> DRENavigationModule
                .runJump((target as DRENavigationModule), payload as String)

            11 -> {
                val activity = payload as Activity
                // This version's helper is the list activity itself (c0 case 7 takes it), with the
                // pending task in cameraHelper and the delay in timeoutConfig.
                val helper = target as DynamicBaseListActivity
                // Loading is shown first; the task is kept on the helper and posted after
                // timeoutConfig milliseconds.
                LoadingHelper.showLoading(0, activity)
                // Overwrites any task already held in cameraHelper; an earlier one that was
                // already posted stays in the queue.
                helper.cameraHelper = androidx.camera.core.c0(7, helper, activity)
                ThreadManager2.getInstance().postDelayed(helper.cameraHelper, helper.timeoutConfig)
            }

            12 -> AptLogView
                .setItems((target as AptLogView), payload as List<String>)

            13 -> {
                val processor = target as NotificationProcessor
                val notification = payload as Notification
                // The notification code is the integer key; with no registered listener the
                // specific handler is skipped, but the friend hand-off, ctime update, ack and
                // React fan-out still run.
                val handler = processor.listeners.get(notification.noticode.toInt()) as TcpProcessor.NotificationListener?
                handler?.process(notification)
                val notificationJson = WebRegister.serializer.toJson(notification)
                // The friend relation service is optional and is skipped when the router returns
                // null.
                val friendHandler = ServiceRouter.instance
                    .getService(FriendRelationApi::class.java)
                friendHandler?.handleFriendInAppNotification(notificationJson)
                // A null ctime is stored as 0.
                ShopeeApplication.get().component.notiStore.lastCtime.value = notification.ctime ?: 0
                // Every notification is acknowledged with sequence 0, whether or not a handler
                // existed.
                // This version has no notification ack message: the ack goes out as a message ack
                // whose message id is the notification id, in chat 0 (the sequence 0).
                val ackRequest = ChatAckRequest()
                ackRequest.msgId = notification.id
                ackRequest.chatId = 0L
                ackRequest.send()
                val reactManager = ReactManager.getInstance()
                // React delivery happens only when the manager is enabled. In multi-context mode
                // the legacy module of the main instance is tried first and then the V2 module of
                // each instance listed below; otherwise only the legacy module is used.
                if (reactManager.isEnabled) {
                    if (ReactManager.isMultiContextEnabled()) {
                        val manager = ReactManager.getInstance().reactComponent.getReactInstanceManager()
                        if (manager != null) {
                            val reactContext = manager.currentReactContext
                            if (reactContext != null) {
                                val module = reactContext.getNativeModule(NotiRegisterModule::class.java)
                                if (module != null) {
                                    NotificationProcessor.dispatchNotification(notification,
                                        NotificationProcessor.LegacyRegistrationSource(module),
                                        androidx.camera.core.v0(reactContext))
                                }
                            }
                        }
                        ReactManager.getInstance()
                        // With the feature off the list is empty and the loop does nothing;
                        // otherwise it holds one entry, which may be null and is skipped.
                        val managers = if (!MultiContextManager.isFeatureEnabled()) {
                            emptyList<com.facebook.shopee.react.ReactInstanceManager?>()
                        } else {
                            listOf(MultiContextManager.reactHolder.reactInstanceManagerLazy.value as com.facebook.shopee.react.ReactInstanceManager?)
                        }
                        for (contextManager in managers) {
                            if (contextManager != null) {
                                val reactContext = contextManager.currentReactContext
                                if (reactContext != null) {
                                    val module = reactContext.getNativeModule(NotiRegisterModuleV2::class.java)
                                    if (module != null) {
                                        NotificationProcessor.dispatchNotification(notification,
                                            NotificationProcessor.V2RegistrationSource(module),
                                            androidx.camera.core.v0(reactContext))
                                    }
                                }
                            }
                        }
                    } else {
                        // Single-context mode uses only the legacy module.
                        val manager = reactManager.getReactInstanceManager()
                        if (manager != null) {
                            val reactContext = manager.currentReactContext
                            if (reactContext != null) {
                                val module = reactContext.getNativeModule(NotiRegisterModule::class.java)
                                if (module != null) {
                                    NotificationProcessor.dispatchNotification(notification,
                                        NotificationProcessor.LegacyRegistrationSource(module),
                                        androidx.camera.core.v0(reactContext))
                                }
                            }
                        }
                    }
                }
            }

            // Passes the exception unchanged to the render host's failure callback.
            14 -> (target as DREActivityDelegate).renderHost.onPageRenderFailed(payload as Exception)

            15 -> (target as DREHighLightVideoModule).resumeVideo(payload as String)

            16 -> {
                val activity = payload as Activity
                val listener = target as ViewTreeTraversalListener
                val viewTreeObserver = activity.window.decorView.viewTreeObserver
                // Any exception from the removal, such as the observer no longer being alive, is
                // swallowed, so calling this after the listener is already gone has no effect.
                runCatching {
                    viewTreeObserver.removeOnDrawListener(listener)
                }
            }

            17 -> {
                val lruCache = target as ExpiringLruCache<Any?, Any?>
                // Key and queue entry are removed together so that the two structures stay in
                // step; a failure is logged and not rethrown.
                try {
                    lruCache.cache.remove(payload)
                    lruCache.keyQueue.remove(payload)
                } catch (e: Throwable) {
                    LLog.e("LruCacheWithExpireTime",
                        "LruCacheWithExpireTime removeAfterExpireTime failed, " + e.message)
                }
            }

            // Uploads the whole file in one POST. The file is read fully into memory in 1024-byte
            // chunks, and a read failure leaves bytes null, which is reported to the listener with
            // code 99999.
            18 -> (target as NormalUploader).run {
                // The listener is stored before any work so that every failure path below can
                // report through it.
                uploadListener = payload as FileUploader.UploadListener?
                val f = File(uploadParams.filePath)
                var bytes: ByteArray? = null
                try {
                    val fileInputStream = FileInputStream(f)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    val bArr = ByteArray(1024)
                    while (true) {
                        val read = fileInputStream.read(bArr)
                        if (read == -1) {
                            break
                        }
                        byteArrayOutputStream.write(bArr, 0, read)
                    }
                    fileInputStream.close()
                    byteArrayOutputStream.close()
                    bytes = byteArrayOutputStream.toByteArray()
                } catch (e: Exception) {
                    val fileLogger = UploadLogger.getInstance()
                    UploadLogger
                        .log2("debug", "USS_FileUtils", "FileUtils", "file2byte",
                            MessageFormatter.e("exception:", e), SpanTextFormatter.currentThreadName(fileLogger))
                }

                if (bytes == null) {
                    UploadLogger
                        .log2("debug", "MMSGU_NormalUploader", "NormalUploader", "upload", "file to bytes failed",
                            SpanTextFormatter.currentThreadName(logger))
                    val result = buildResult(null, 99999, "file to bytes failed")
                    uploadListener
                        ?.onComplete(result)
                    return@run
                }
                // One hash serves both as the Etag header and as the slice's eTag.
                val hash: String? = FileHashUtils.computeHash(bytes)
                // The request id is a random UUID with its dashes removed, 32 hex characters.
                val replace: String = UUID.randomUUID().toString().replace("-", "")
                val type: String
                // An unknown media type gives an empty Content-Type header, while the body below
                // gets a null media type for the same case.
                type = if (uploadParams.mimeType === MediaType2.VIDEO) {
                    "video/mp4"
                } else if (uploadParams.mimeType === MediaType2.AUDIO) {
                    "audio/aac"
                } else {
                    if (uploadParams.mimeType === MediaType2.IMAGE) "image/jpeg" else ""
                }
                val createHeader: HashMap<String, String> = com.airbnb.android.react.maps.HashMapHelper.c("Etag", hash)
                createHeader["Authorization"] = uploadParams.token
                // Content-Length comes from uploadParams.fileSize, not from bytes.size, so the
                // declared length matches the body only when the two agree.
                createHeader["Content-Length"] = uploadParams.fileSize.toString()
                createHeader["X-Request-Id"] = replace
                createHeader["Content-Type"] = type
                headers = createHeader
                val builder: Request.Builder = Request.Builder()
                // The whole file becomes slice 0 and the only slice; a 3,000-byte file is a single
                // 3,000-byte slice.
                val uploadTask = SliceData(0)
                uploadTask.sliceBytes = bytes
                uploadTask.eTag = hash
                uploadTask.sliceSize = bytes.size.toLong()
                uploadTask.sliceIndex = 0
                uploadTask.isAttachFile = false
                uploadTask.mimeType = (uploadParams.mimeType)
                builder.cacheControl(CacheControl.Builder().noCache().build())
                builder.url("{domain}/api/v3/{bucket}/{fileId}"
                    .replace("{domain}", (uploadParams.uploadDomain)).replace("{bucket}", uploadParams.bucket).replace("{fileId}", (uploadParams.fileId)))
                builder.headers(headers.toHeaders())
                builder.post(UploadRequestBody(uploadTask, when (uploadParams.mimeType) {
                    MediaType2.VIDEO -> "video/mp4"
                    MediaType2.AUDIO -> "audio/aac"
                    MediaType2.IMAGE -> "image/jpeg"
                    else -> null
                }, com.google.firebase.crashlytics.internal.common.n0(this, 6)))
                val request: Request = builder.build()
                // A client is obtained per biz value; a null client is reported with code 99999
                // and the request is never sent.
                httpClient = OkHttpCreator.getInstance()
                    .getOkHttpClient(uploadParams.biz, RequestReporter.RequestType.File_Transfer_Request)
                UploadLogger.log2("debug", "MMSGU_NormalUploader", "NormalUploader", "upload", "mUploadOption:$listener",
                    SpanTextFormatter.currentThreadName(logger))
                if (httpClient == null) {
                    val result = buildResult(null, 99999, "${ErrorCodeUtil.getHttpScheme()} create failed")
                    uploadListener
                        ?.onComplete(result)
                } else {
                    postRequest(request)
                } }


            19 -> {
                // Same eviction as opcode 17 for DNS entries, but failures are swallowed without
                // logging.
                val dnsCache = target as DnsCache
                try {
                    dnsCache.addresses.remove(payload)
                    dnsCache.expireTimes.remove(payload)
                } catch (e: Throwable) {
                }
            }

            // The config-and-log step that LivenessCheckProcessor.preInit starts on its own thread.
            20 -> (target as LivenessCheckProcessor).initConfigAndLog(payload as Context)

            else -> {
                // Resolves and caches the server IP for a media URL the first time it is seen.
                // getByName does a blocking lookup, so this branch belongs on a background thread,
                // and any failure, including an unknown host, is only logged.
                val listener = target as com.google.android.exoplayer2.upstream.TransferListener
                val dataSpec = payload as com.google.android.exoplayer2.upstream.DataSpec
                try {
                    // The cache key is the full URI string, so two URLs on the same host with
                    // different paths each trigger their own lookup.
                    if (ExoPlayerManager.getInstance().getServerInfo(dataSpec.uri.toString()) == null) {
                        val serverInfo = ExoPlayerManager.ServerInfo()
                        serverInfo.serverIp = InetAddress.getByName(dataSpec.uri.host).hostAddress
                        ExoPlayerManager.getInstance().serverInfoCache.put(dataSpec.uri.toString(), serverInfo)
                        MmsLogger.logWithTag("ExoPlayerManager",
                            "serverIP: " + serverInfo.serverIp + ", url = " + dataSpec.uri.toString())
                    }
                } catch (e: Throwable) {
                    MmsLogger.errorWithThrowable(e, "onTransferInitializing")
                }
            }
        }
    }
}
