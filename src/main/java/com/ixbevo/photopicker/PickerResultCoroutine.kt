/*
 * Runs the picked URIs through a processor chain on the IO dispatcher while a loading indicator
 * shows, then finishes the activity with an OK result holding the media list, or with cancel. The
 * chain order is PhotoResultProcessor, then ImageResizeProcessor if resizing applies, then the
 * activity's processors. They all share one ProcessorContext, which is read for results once the
 * chain ends.
 */
package com.ixbevo.photopicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.res.PhotoPickerSDK
import com.ixbevo.photopicker.processor.ImageResizeProcessor
import com.ixbevo.photopicker.processor.PhotoResultProcessor
import com.ixbevo.photopicker.processor.ProcessorContext
import com.ixbevo.photopicker.processor.ResultException
import com.ixbevo.photopicker.report.PhotoPickerFlowTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PickerResultCoroutine(
    private val request: PhotoPickerRequest,
    private val activity: PhotoPickerTransActivity,
    private val uris: List<Uri>,
) {

    suspend fun processPickerResult() {
        PhotoPickerSDK.loadingController?.show()
        //use downscale
        val isUseResize = (request.resize != null && activity.availability)
        var resultProcessors = activity.processors
        if (isUseResize) {
            resultProcessors = listOf(ImageResizeProcessor()) + resultProcessors
        }
        //PhotoResultProcessor always runs first
        resultProcessors = listOf(PhotoResultProcessor()) + resultProcessors

        val context = ProcessorContext(
            activity,
            uris,
            request.resize,
            isUseResize
        )
        try {
            //finally call all result processor
            withContext(Dispatchers.IO) {
                for (processor in resultProcessors) {
                    processor.process(context)
                }
            }
            val mediaList = context.resultMediaInfoList
            // A null or empty list ends in cancel, never an empty OK result.
            if (mediaList.isNullOrEmpty()) {
                activity.finishWithCancel()
            } else {
                val dataIntent = Intent()
                dataIntent.putParcelableArrayListExtra(
                    "KEY_PHOTO_PICKER_RESULT",
                    ArrayList(mediaList)
                )
                activity.setResult(Activity.RESULT_OK, dataIntent)
                activity.finish()
                activity.overridePendingTransition(0, 0)
                PhotoPickerFlowTracker.reportFlowEnd(activity.hashCode().toString())
            }
        } catch (e: ResultException) {
            activity.finishWithCancel()
        } catch (e: Exception) {
            activity.finishWithCancel()
        } finally {
            PhotoPickerSDK.loadingController?.hide()
        }
    }
}
