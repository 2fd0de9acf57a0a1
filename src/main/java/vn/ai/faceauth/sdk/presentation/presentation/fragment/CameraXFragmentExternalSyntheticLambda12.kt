/*
 * Calls one static CameraXFragment helper with the fragment given at construction, and records
 * Tracer spans around it only on the main thread.
 */
package vn.ai.faceauth.sdk.presentation.presentation.fragment

import com.dalveren.monitor.trace.Tracer

class CameraXFragmentExternalSyntheticLambda12(private val fragment: CameraXFragment) : Runnable {
    override fun run() {
        // Taken once; background threads skip both Tracer calls.
        val main = android.os.Looper.getMainLooper() == android.os.Looper.myLooper();
        if (main) Tracer.begin("run", "vn/ai/faceauth/sdk/presentation/presentation/fragment/CameraXFragment${'$'}\$ExternalSyntheticLambda12", "runnable")
        CameraXFragment.`$r8$lambda$zK21_oqQQg_8xk7Jz08t7Q6IluI`(fragment)
        if (main) Tracer.end("run", "vn/ai/faceauth/sdk/presentation/presentation/fragment/CameraXFragment${'$'}\$ExternalSyntheticLambda12", "runnable")
    }
}
