/*
 * Acts as a transparent hop between a caller and the system media picker. onCreate reads a
 * PhotoPickerRequest from the intent, registers a single or multiple pick launcher with its
 * callback, then launches the picker for the requested media kind. On an empty result the callback
 * finishes the activity as cancelled; otherwise launchPicking starts a coroutine on the activity's
 * main scope that passes the request and uris on for processing. onDestroy cancels that scope, so
 * unfinished processing stops with the activity.
 */
package com.ixbevo.photopicker

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.PhotoPickerSDK
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.photopicker.PhotoPickerRequest.MediaType2
import com.ixbevo.photopicker.helper.MediaTypes
import com.ixbevo.photopicker.helper.PickerLauncherRegistry
import com.ixbevo.photopicker.helper.create
import com.ixbevo.photopicker.processor.QueryMediaInfoProcessor
import com.ixbevo.photopicker.processor.ResultProcessor
import com.ixbevo.photopicker.report.PhotoPickerFlowTracker
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@SuppressLint("LongLogTag")
class PhotoPickerTransActivity : AppCompatActivity() {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; the scope itself is
     * cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Stays null when the intent has no request, and each later path then cancels.
     */
    private var request: PhotoPickerRequest? = null

    val processors: List<ResultProcessor> = listOf(
        QueryMediaInfoProcessor()
    )

    /**
     * Single mode delivers one Uri or null; a null result finishes the activity as cancelled.
     */
    private val singleCallback: PickerLauncherRegistry.PickerResultCallback<Any?> =
        object : PickerLauncherRegistry.PickerResultCallback<Any?> {
            override fun onActivityResult(result: Any?) {
                val uri = result as Uri?
                Objects.toString(uri)
                val pickedUri: Uri = uri ?: run {
                    finishWithCancel()
                    return
                }

                launchPicking(this@PhotoPickerTransActivity, listOf(pickedUri))
            }
        }

    private val multiCallback: PickerLauncherRegistry.PickerResultCallback<Any?> =
        object : PickerLauncherRegistry.PickerResultCallback<Any?> {
            override fun onActivityResult(result: Any?) {
                val uri = result as List<Uri>?
                Objects.toString(uri)
                // A null or empty list cancels, so launchPicking only ever receives at least one
                // uri.
                val uriList: List<Uri> = (uri?.takeUnless { it.isNullOrEmpty() })
                    ?: run {
                        finishWithCancel()
                        return
                    }

                launchPicking(this@PhotoPickerTransActivity, uriList)
            }
        }

    /**
     * True when the SDK has no selection checker set.
     */
    val availability by lazy { PhotoPickerSDK.selectionChecker?.isSelectable ?: true }

    private fun launchPicking(
        context: PhotoPickerTransActivity,
        uriList: List<Uri>
    ) {
        // A null request finishes as cancelled instead of launching.
        context.request ?: return context.finishWithCancel()
        // Dispatchers.Main.immediate runs the block at once when already on the main thread, as in
        // the picker callback.
        context.scope.launch(
            context = Dispatchers.Main.immediate,
            start = CoroutineStart.DEFAULT,
            block = PickerResultCoroutine(
                context.request!!,
                context,
                uriList
            )
        )
    }

    // Runs the picked uris through the configured processors.
    private class PickerResultCoroutine(
        private val request: PhotoPickerRequest,
        private val context: PhotoPickerTransActivity,
        private val list: List<Uri>
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(
            scope: CoroutineScope
        ) {
            pickingCoroutine(
                scope
            )
        }

        private suspend fun pickingCoroutine(
            scope: CoroutineScope
        ) {
            // The processing and the result delivery are the top-level PickerResultCoroutine's.
            com.ixbevo.photopicker.PickerResultCoroutine(
                request,
                context,
                list
            ).processPickerResult()
        }
    }

    /**
     * Maps the requested media kind to the matching MediaTypes filter; isSingleMode selects which
     * registered launcher getLauncher returns.
     */
    fun launchPicker(isSingleMode: Boolean) {
        when (val type: MediaType2? = request?.mode) {
            MediaType2.IMAGE -> {
                // If no launcher is registered for this mode, getLauncher yields null and nothing
                // is launched.
                PickerLauncherRegistry.getLauncher(this, isSingleMode)
                    ?.launch(create(MediaTypes.Image))
            }

            MediaType2.VIDEO -> {
                PickerLauncherRegistry.getLauncher(this, isSingleMode)
                    ?.launch(create(MediaTypes.Video))
            }

            MediaType2.IMAGE_VIDEO -> {
                PickerLauncherRegistry.getLauncher(this, isSingleMode)
                    ?.launch(create(MediaTypes.ImageVideo))
            }

            else -> {
                // Reached only when request is null, since the when covers all three MediaType2
                // constants; the result is cancelled (0) without the transition override that
                // finishWithCancel applies.
                Objects.toString(type)
                setResult(0)
                finish()
            }
        }
    }

    /**
     * Result code 0 is Activity.RESULT_CANCELED; overridePendingTransition(0, 0) turns off the
     * exit animation.
     */
    fun finishWithCancel() {
        setResult(0)
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // Skipped when the SDK has no screenshot policy set.
        PhotoPickerSDK.screenShotPolicy?.screenShotAllowed(1073741824, this)
        // The caller must put the request under this key; a missing extra or intent leaves request
        // null.
        request = intent?.getParcelableExtra<PhotoPickerRequest>("key_photo_picker_request")

        if (request == null) {
            finishWithCancel()
            return
        }

        // The launcher is registered before launchPicker, which looks it up through getLauncher.
        when (request!!.choice) {
            PhotoPickerRequest.ChoiceMode.SINGLE -> {
                PickerLauncherRegistry.registerLauncher(
                    this,
                    singleCallback
                )
                launchPicker(true)
            }

            PhotoPickerRequest.ChoiceMode.MULTIPLE -> {
                PickerLauncherRegistry.registerLauncher(
                    this,
                    multiCallback,
                    request!!.choice.count
                )
                launchPicker(false)
            }
        }
        // The start time is keyed by this activity's hashCode as a string and recorded after the
        // picker has been launched.
        PhotoPickerFlowTracker.startTimes[hashCode().toString()] = SystemClock.elapsedRealtime()
        CyberEyeManager.reportMetric(
            MetricFactory.flowStartTotal("flow_photo_picker")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any processing coroutine still running for this activity.
        scope.cancel()
        // A null request, left by the early cancel in onCreate, falls to the empty else branch.
        when (request?.choice) {
            PhotoPickerRequest.ChoiceMode.SINGLE -> PickerLauncherRegistry.multiItemLaunchers.remove(hashCode())
            PhotoPickerRequest.ChoiceMode.MULTIPLE -> PickerLauncherRegistry.singleItemLaunchers.remove(hashCode())
            else -> {}
        }
    }
}
