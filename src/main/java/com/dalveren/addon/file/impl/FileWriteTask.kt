/*
 * Runs either a write to an open FileManager writer handle or the follow-up to a successful
 * activation, chosen by the constructor. The write path appends text to the buffered writer that
 * an open task registered and flushes it on every call. The activation path passes the stored
 * login response to the login processor. It then navigates directly when already on the main
 * thread, or otherwise posts ActivateSuccessRunnable to the main handler.
 */
package com.dalveren.addon.file.impl

import android.app.Activity
import com.dalveren.addon.file.proto.FileWriteErrorCode
import com.dalveren.addon.file.proto.ResultCallback
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.processors.login.LoginProcessor
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.auth2.flow.spp.ActivateSuccessRunnable
import com.dalveren.app.ui.auth2.flow.spp.SppFlowData
import com.dalveren.app.util.MainHandlerHolder
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.tencent.mmkv.MMKV
import java.io.BufferedWriter

class FileWriteTask : Runnable {

    private val WRITE = 0
    private val LOGIN = 1

    private val owner: Any
    private val data: String
    private val id : String
    private val callback: Any
    private val type: Int

    /**
     * Write request: id is the writer handle returned by the open call.
     */
    constructor(data: String, fileManager: FileManager, id: String, callback: ResultCallback) {
        this.type = WRITE
        this.owner = fileManager
        this.data = data
        this.callback = callback
        this.id = id
    }

    /**
     * Activation follow-up: the flow data goes into owner and the activity into callback, and
     * run() casts them back the same way.
     */
    constructor (activity : Activity, sppFlowData: SppFlowData, data : String, id : String){
        this.type = LOGIN
        this.owner = sppFlowData
        this.data = data
        this.callback = activity
        this.id = id
    }

    override fun run() {
        when (type) {
            WRITE -> {
                val it: FileManager = owner as FileManager
                val content: String = data
                val text: ResultCallback = callback as ResultCallback
                val writerId: String = id
                try {
                    // Empty text is refused before the handle is looked up, so an empty write with
                    // an unknown id reports ERROR_WRITE_EMPTY_INPUT, not ERROR_INVALID_ID.
                    if (content.length > 0) {
                        if (it.writers.containsKey(writerId)) {
                            val bw: BufferedWriter? = it.writers.get(writerId)
                            if (bw == null) {
                                val err = FileWriteErrorCode.ERROR_BUFFER_NULL
                                text.onFailure(err.errorCode, err.errorMessage)
                            } else {
                                bw.write(content)
                                // Flushing on every call pushes the text through the buffer to the
                                // storage stream before success is reported.
                                bw.flush()
                                text.onSuccess("Successfully wrote string to file.")
                            }
                        } else {
                            val errorMessage = FileWriteErrorCode.ERROR_INVALID_ID
                            text.onFailure(errorMessage.errorCode, errorMessage.errorMessage)
                        }
                    } else {
                        val errorMessage = FileWriteErrorCode.ERROR_WRITE_EMPTY_INPUT
                        text.onFailure(errorMessage.errorCode, errorMessage.errorMessage)
                    }
                } catch (e: Exception) {
                    // Errors from write or flush, such as writing to a closed stream, are reported
                    // as ERROR_WRITE_FILE.
                    val errorMessage = FileWriteErrorCode.ERROR_WRITE_FILE
                    text.onFailure(errorMessage.errorCode, errorMessage.errorMessage)
                }
            }
            else -> {
                val sppFlowData = owner as SppFlowData
                val data = data
                val activity = callback as Activity
                val text = id
                SpLoggerHelper.log("SppActiveFlowForID onActivateSuccess 激活成功")
                val store: MMKV = SppActivateFlowManager.store
                val sppActivateFlowManager =
                    SppActivateFlowManager.ActivateFlowHelper.getInstance()
                // The helper stays inactive while the response is processed. The main-thread path
                // below sets it active again, and the posted runnable gets the same data and id.
                sppActivateFlowManager.active = false
                val auth: LoginProcessor.LoginFlow = ShopeeApplication.get().userComponent.loginRequestProcessor
                auth.unifiedLoginEnabled = false
                // Unified login is switched off before the stored response and code go to the
                // processor.
                auth.onLoginResponse(sppFlowData.response, sppFlowData.code, true, 0)
                if (MainHandlerHolder.isOnMainThread()) {
                    SppActivateFlowManager.ActivateFlowHelper.getInstance().active = true
                    SppActivateFlowManager.ActivateFlowHelper.getInstance().text = data
                    val loginLazy: Lazy<*> = lazyOf(GuestModeLoginUtil)
                    GuestModeLoginUtil.navigateAfterLoginAndActivate(activity, text)
                } else {
                    val sppLogin2: Runnable =
                        ActivateSuccessRunnable(activity, data, text)
                    MainHandlerHolder.getMainHandler().post(sppLogin2)
                }
            }
        }
    }
}
