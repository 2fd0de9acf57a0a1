/*
 * Receives images shared into the app with ACTION_SEND, from both onCreate and onNewIntent, and
 * hands the stream Uri to a worker task. processImage writes a bitmap to user file storage as a
 * JPEG and returns its path and size. jumpWithScanCodes builds a loading-page URL carrying the
 * codes, saves it as a pre-login redirect when logged out, and opens HomeActivity_ with it.
 * startTime is set when a share arrives; jumpWithScanCodes reads it to report the elapsed time
 * once and then resets it to zero.
 */
package com.dalveren.app.ui.sharing.gallery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import androidx.camera.camera2.internal.w
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.manager.FileManager
import com.dalveren.app.react.protocol.ImageData
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.home.handler.IntentRedirectHandler
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.dynamic.utils.GsonUtils2
import java.io.IOException
import java.io.OutputStream
import java.net.URLEncoder
import java.util.ArrayList

class ImageShareLandingActivity : Activity() {

    companion object {
        private const val TAG = "ImageShareLandingActivity"

        @JvmStatic
        fun processImage(myBitmap: Bitmap?, uri: Uri): ImageData? {
            Logger2.info(TAG, "ProcessImageAsyncTask execute uri path: $uri")
            // The input to the naming call includes the current time in ms, and the result becomes
            // the base of the .jpg name.
            val extendName = androidx.browser.a_2.s(uri.path + System.currentTimeMillis())
            val relativePath = FileManager.getImagePath("$extendName.jpg")
            Logger2.info(TAG, "ProcessImageAsyncTask execute output relativePath: $relativePath")
            var data: ImageData? = null
            if (null != myBitmap) {
                val fileStorage = ShopeeApplication.getInstance().userComponent.fileStorage()
                var outStream: OutputStream? = null
                try {
                    val result = fileStorage.openOutputStream(relativePath, FileManager.storageScope, false)
                    if (result is Result2.Failure) {
                        return null
                    }
                    outStream = (result as Result2.Success<OutputStream>).value
                    // JPEG at quality 80 goes straight into the storage stream.
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream)
                    val file = fileStorage.getFile(relativePath, FileManager.storageScope)
                    // Width and height are read here, before the bitmap is recycled on the next
                    // line.
                    data = ImageData(file.path, myBitmap.width, myBitmap.height)
                    myBitmap.recycle()
                } catch (e: Exception) {
                    Logger2.error(TAG, "ProcessImageAsyncTask execute error", e)
                } finally {
                    try {
                        // The stream is closed even when compressing throws, and an IOException
                        // from close is ignored.
                        outStream?.close()
                    } catch (ignore: IOException) {
                    }
                }
            }
            return data
        }
    }

    fun handleIntent(intent: Intent?) {
        try {
            Logger2.info(TAG, "handleIntent action: " + intent?.action + ", type: " + intent?.type)
            // A null intent or any other action is ignored.
            if (intent != null && intent.action == Intent.ACTION_SEND) {
                val type: String? = intent.type
                // For example "image/png" passes, while "text/plain" or a missing type does
                // nothing.
                if (type != null && type.startsWith("image/")) {
                    handleSendImage(intent)
                }
            }
        } catch (t: Throwable) {
            // Catching Throwable means a failure here is logged instead of escaping onCreate or
            // onNewIntent.
            Logger2.error(TAG, "handleIntent error: $t", t)
        }
    }

    /**
     * Does nothing unless EXTRA_STREAM holds a Uri. Otherwise it starts the flow report and sets
     * startTime before the background work begins.
     */
    fun handleSendImage(intent: Intent) {
        (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)?.let { uri ->
            FlowReporter.startFlow("share_qr_code_image", null)
            // start time
            startTime = SystemClock.elapsedRealtime()
            Logger2.info(TAG, "handlerSendImage uri: $uri")
            // handle the shared image in the background
            ThreadPoolRunner.runOnWorker(w(8, this, uri))
        }
    }

    fun jumpWithScanCodes(scanCodes: ArrayList<String?>) {
        Logger2.info(TAG, "share on click scanCodes: $scanCodes")
        // An empty list leads to no redirect and no metric.
        if (scanCodes.isNotEmpty()) {
            try {
                // The config store is given a built-in route as its last argument.
                val qrParseLoadingPage = ShopeeApplication.getInstance()
                    .userComponent
                    .configStore()
                    .getString("spp_app_config", "qr_parse_loading_page_apprl", "rn/@shopee-rn/spp-entrance/QR_PARSE_LOADING")
                val loadingPageUri = Uri.parse(qrParseLoadingPage)
                val builder = loadingPageUri.buildUpon()
                // The codes travel as a JSON array, e.g. ["abc","def"].
                builder.appendQueryParameter("codes", GsonUtils2.GSON.toJson(scanCodes))
                builder.appendQueryParameter("__anim__", "3")
                builder.appendQueryParameter("cameraSource", "share")
                // The whole inner URI is URL-encoded, so its own ? and & do not split the outer
                // apprl parameter.
                val encodedUri = URLEncoder.encode(builder.build().toString(), "UTF-8")
                val jumpUrl = "main?apprl=$encodedUri"
                Logger2.info(TAG, "share on click redirect url: $jumpUrl")

                // not logged in, save redirect
                if (!SppAuthManager2.isLoggedIn) {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // When logged out, the URL is also kept as the pre-login redirect; the
                        // home activity is started in both cases.
                        IntentRedirectHandler.beforeLoginRedirect = jumpUrl
                    }
                    Logger2.info(TAG, "no login status, save redirect($jumpUrl)")
                }

                val intent = Intent(this@ImageShareLandingActivity, HomeActivity_::class.java)
                intent.putExtra("redirect", jumpUrl)
                // runOnUiThread makes the start happen on the UI thread whichever thread calls
                // this method.
                runOnUiThread { startActivity(intent) }
                // startTime is above zero only after a share has arrived. For example, a start at
                // 10,000 ms and a now of 10,850 ms report 850. Resetting to zero stops a second
                // call from reporting the same share.
                if (startTime > 0L) {
                    val time = SystemClock.elapsedRealtime()
                    val diff = time - startTime
                    startTime = 0L
                    val labels = LabelMap()
                    labels.put("flow", "share_qr_code_image")
                    CyberEyeManager.reportMetric(
                        MetricFactory.eventDuration("n_native_scanner_flow_duration", diff, labels),
                    )
                }
            } catch (e: Exception) {
                Logger2.error(TAG, "jumpWithScanCodes error", e)
            }
        }
    }

    /**
     * start time, unit ms
     */
    private var startTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    /**
     * A share sent to an already running instance arrives here and takes the same path as
     * onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
