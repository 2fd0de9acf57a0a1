/*
 * Passes each CameraX analysis frame to the attached FrameProcessors on the given coroutine scope
 * after a delay set up through debounce; processors attached later only see later frames.
 */
package vn.ai.faceauth.sdk.camera.core.analyzer

import android.graphics.Matrix
import android.util.Size

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import vn.ai.faceauth.sdk.camera.core.processor.FrameProcessor

class CameraXAnalyzer(private val coroutineScope: CoroutineScope) :
    ImageAnalysis.Analyzer {

    private val processors = arrayListOf<FrameProcessor>()

    override fun analyze(image: ImageProxy) {
        // A fresh debouncer is built and called at once for each frame, so its job slot only ever
        // holds this frame's job, delayed by the 300 ms default.
        debounce(scope = coroutineScope) {
            coroutineScope.launch {
                processors.forEach { processor ->
                    processor.onFrameCaptured(image)
                }
            }
        }()

    }

    /**
     * Null leaves the resolution set on the use case unchanged.
     */
    override fun getTargetResolutionOverride(): Size? {
        return null
    }

    //  Frames are analyzed in the original coordinate system.
    override fun getTargetCoordinateSystem(): Int {
        return ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL
    }

    //  Transform updates are ignored.
    override fun updateTransform(matrix: Matrix?) {
    }

    /**
     * Processors are appended, duplicates included, and called in insertion order.
     */
    fun attachProcessor(vararg processors: FrameProcessor) {
        this.processors.addAll(processors)
    }
}
