package androidx.camera.camera2.internal.compat

import android.app.Activity
import android.hardware.camera2.CameraDevice
import android.text.TextUtils
import androidx.camera.camera2.internal.TaskDispatcher
import androidx.camera.camera2.internal.NullCheck
import androidx.camera.core.impl.a1
import androidx.camera.core.impl.e1
import com.google.android.gms.tasks.TaskCompletionSource
import com.dalveren.app.domain.interactor.base.BackgroundInteractor
import com.dalveren.app.dynamic.wrapper.ImagePickerWrapper
import com.dalveren.app.react.modules.app.luna.LunaRnModule
import com.dalveren.app.web2.WebPageActivity
import com.dalveren.luban.module.memory.business.hermes.HermesMemoryTask
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssListenerA
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssUploadManager
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.web.sdk.bridge.protocol.configurepage.ConfigurePageRequest
import com.dalveren.multifunctionalcamera.usecase.FaceLivenessUseCase
import com.dalveren.multifunctionalcamera.usecase.FaceLivenessUseCase.LivenessEvent
import kotlinx.coroutines.launch

/** Runs one of several small tasks, selected by [type], on its two arguments. */
class x(val type: Int, val arg1: Any?, val arg2: Any?) : Runnable {
    /**
     * Each branch casts its arguments, so a mismatch throws ClassCastException. Any type not in 0
     * to 10 takes the last branch.
     */
    override fun run() {
        when (type) {
            0 -> {
                val stateCallbackProxy = arg1 as w.b_2
                val device = arg2 as CameraDevice
                stateCallbackProxy.a.onClosed(device)
            }
            1 -> {
                val useCase = arg1 as androidx.camera.core.c
                val listener = arg2 as a1.a_2

                listener.a(useCase)
            }
            2 -> {
                val candidate = arg1 as e1
                val observer = arg2 as e1.a_2

                candidate.a_5.removeObserver(observer)
            }
            3 -> {
                val value = arg1
                NullCheck.d(value)
                // d() does not return normally here, so this line is not reached.
                throw NullPointerException()
            }
            4 -> {
                val results = arg1 as com.google.firebase.messaging.q
                val source = arg2 as TaskCompletionSource<Any?>

                try {
                    // Any exception from d() fails the task source instead of escaping run().
                    source.setResult(results.d())
                } catch (t: Exception) {
                    source.setException(t)
                }
            }
            5 -> {
                val param = arg1 as BackgroundInteractor.InteractorParams
                val task = arg2 as org.androidannotations.api.BackgroundExecutor.Task

                // The tag is removed from runningTasks before the task is executed.
                BackgroundInteractor.runningTasks.remove(param.tag)
                org.androidannotations.api.BackgroundExecutor.execute(task)
            }
            6 -> {
                val it = arg1 as ImagePickerWrapper
            }
            7 -> {
                val imageRef = arg1 as String
                val promise = arg2 as PromiseResolver2<*>

                LunaRnModule.resolveValue(imageRef, promise)
            }
            8 -> {
                val webPageActivity = arg1 as WebPageActivity
                val configMessage = arg2 as ConfigurePageRequest.ConfigMessage

                // Nothing happens while pageView is null. The message is stored before
                // onConfigChanged is called, so the page view already holds it when notified.
                webPageActivity.pageView?.apply {
                    this.configMessage = configMessage
                    this.events.onConfigChanged(configMessage)
                }
            }
            9 -> {
                val task = arg1 as HermesMemoryTask
                val activity = arg2 as Activity
                // runCatching discards any exception from reading the heap info or from launching. A
                // null map (a failed read) reports nothing.
                // The map is read on the calling thread and collected on the IO dispatcher.
                task.runCatching {
                    val map = HermesMemoryTask.getDreHeapInfo(activity)
                    LubanScope.launch(AppDispatchers.ioDispatcher) {
                        map?.let { reportHeapInfo(it, activity) }
                    }
                }
            }
            10 -> {
                val listener = arg1 as UssListenerA
                val result = arg2 as FileUploadResult
                // The success path needs code 0 and a non-empty token, and a null token counts as
                // empty. That path is posted to the main handler. Every other result is built by
                // buildUploadResult and reported on the current thread, and it is dropped when no
                // upload callback is set.
                if (result.errCode == 0 && !TextUtils.isEmpty(listener.owner.params.serviceCertificate.getToken())) {
                    val manager = listener.owner
                    manager.handler.post(TaskDispatcher(10, manager, result))
                } else {
                    val uploadResult = UssUploadManager.buildUploadResult(listener.owner, result, null, true)
                    val uploadError = listener.owner.toUploadError(result.stage)
                    val callback = listener.owner.listener
                    if (callback != null) {
                        (callback as UploadCallbackAdapter).onUploadFinished(uploadResult, uploadError)
                    }
                }
            }
            else -> {
                val component = arg1 as FaceLivenessUseCase
                val event = arg2 as LivenessEvent

                // The event is dispatched only when both cameraView and settings are non-null.
                if (component.cameraView != null) {
                    component.settings?.run(event::dispatch)
                }
            }
        }
    }
}
