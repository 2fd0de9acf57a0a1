/*
 * Packs a deferred call into one Runnable whose four untyped slots are cast back to concrete types
 * in run, according to kind. RNFilePickerModuleV2 posts it to the UI thread for file picking. The
 * casts only succeed if the slots were filled in the layout run expects, so a wrong argument order
 * shows up as a ClassCastException when the runnable runs, not when it is built.
 */
package com.dalveren.addon.filepicker.bridge.react

import android.app.Activity
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.filepicker.proto.FilePickerRequest
import com.dalveren.addon.filepicker.proto.FilePickerResponse
import com.dalveren.addon.shortcut.bridge.react.ShortcutHelper
import com.dalveren.addon.shortcut.proto.PinnedShortcutInfoRequest
import com.dalveren.addon.shortcut.proto.PinnedShortcutResponse
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREHighLightVideoModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.VideoInfo
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

/**
 * Runs one of several deferred tasks, selected by [kind]:
 * 0 picks files, 1 pins a shortcut, anything else hands over to the video module.
 */
class DispatchRunnable : Runnable {

    /**
     * Set once at construction: the shortcut constructor always uses 1, and the general
     * constructor takes it from the caller.
     */
    val kind: Int
    /**
     * Slot layout for kind 1: the resolver goes in first, the helper in second, the activity in
     * third and the request in fourth.
     */
    constructor(promiseResolver: PromiseResolver2<*>, helper: ShortcutHelper, activity: Activity, request: PinnedShortcutInfoRequest) {
        this.kind = 1
        this.first = promiseResolver
        this.second = helper
        this.third = activity
        this.fourth = request
    }

    val first: Any
    val second: Any
    val third: Any
    val fourth: Any

    /**
     * Parameters arrive in the order first, third, second, fourth. For example,
     * RNFilePickerModuleV2 passes (module, activity, request, callback, 0), which puts the
     * activity in third and the request in second, just as kind 0 reads them.
     */
    constructor(first: Any, third: Any, second: Any, fourth: Any, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    override fun run() {
        when (this.kind) {
            // The casts must match what the general constructor stored; the pick itself runs in
            // RNFilePickerModuleV2's static runPickFile.
            0 -> RNFilePickerModuleV2.runPickFile(
                this.first as RNFilePickerModuleV2,
                this.third as Activity,
                this.second as FilePickerRequest,
                this.fourth as PromiseCallback<ApiResult<FilePickerResponse>>
            )
            1 -> {
                val promiseResolver = this.first as PromiseResolver2<ApiResult<PinnedShortcutResponse>>
                val helper = this.second as ShortcutHelper
                val activity = this.third as Activity
                val request = this.fourth as PinnedShortcutInfoRequest
                // The promise is resolved on both paths: any Throwable from the provider becomes a
                // failure instead of escaping the runnable.
                try {
                    val response =
                        PinnedShortcutResponse(helper.provider.createPinnedShortcut(activity, request))
                    promiseResolver.resolve(ApiResult.successWithData(response))
                } catch (error: Throwable) {
                    // A null localized message is replaced with an empty string.
                    promiseResolver.resolve(ApiResult.failureWithMessage(error.localizedMessage ?: ""))
                }
            }
            else -> DREHighLightVideoModule.dispatchTimeout(
                this.third as DREHighLightVideoModule, this.first as VideoInfo,
                this.second as VafContext,
                this.fourth as DREViewBase
            )
        }
    }
}
