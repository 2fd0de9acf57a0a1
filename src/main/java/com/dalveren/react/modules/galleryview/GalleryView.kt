/*
 * Shows a four-column grid of media thumbnails and turns a chosen thumbnail into a downscaled JPEG
 * in the cache directory. A layout request posts maybeUpdateView, which loads images from
 * MediaRepository on IO when pendingUpdate is set and imagePath is known, then submits them to the
 * adapter. The adapter callback handles a chosen thumbnail. With useActivity it shows a delayed
 * loading view and runs a CaptchaRunnable on the shared single-thread executor; otherwise it calls
 * resizeImage in the main scope and reports the result to listener. Scroll changes reach listener
 * through RecyclerScrollListener.
 */
package com.dalveren.react.modules.galleryview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.renreren.login.v2.core.captcha.CaptchaRunnable
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.NativeGestureUtil
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.react.modules.mediastore.repository.MediaRepository
import com.dalveren.sdk.ui.LoadingShowRunnable
import com.dalveren.sdk.ui.SDKLoadingProgress
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryView(
  context: Context,
  baseContext: BaseContext,
  private val useActivity: Boolean,
) : RecyclerView(context, null, 0), CoroutineScope by MainScope() {

  /**
   * Receives resize results from the adapter callback and scroll notifications from
   * RecyclerScrollListener; while null, both are dropped.
   */
  var listener: ResizeCallback? = null

  /**
   * Set by requestLayout and cleared by maybeUpdateView, so many layout requests before the posted
   * update runs post it only once.
   */
  private var layoutRequested = false
  var imagePath: String? = null
  var limit: Int? = null
  var ready = false

  /**
   * Read each time a thumbnail is chosen; with 800x800 bounds the longer scaled side is at most
   * 800 px, e.g. 4000x3000 becomes 800x600.
   */
  var outputOption = OutputOption(
    width = 800,
    height = 800,
    quality = 80,
  )

  /**
   * Must be set before a layout request for maybeUpdateView to reload; it is cleared as soon as a
   * load is launched, not when the load finishes.
   */
  internal var pendingUpdate = false
  /**
   * Holds the latest load so that the next one can cancel it before its list is submitted.
   */
  private var updateJob: Job? = null

  private val adapter: MediaThumbnailAdapter = MediaThumbnailAdapter(baseContext) { uri, pos ->
    if (useActivity) {
      loadingView?.run {
        // Clear dismissed first, then post LoadingShowRunnable to run 400 ms later through
        // ThreadManager2.
        dismissed = false
        ThreadManager2.getInstance().postDelayed(LoadingShowRunnable(this), 400)
      }
      // Hands the uri, current outputOption, listener and position to CaptchaRunnable on the
      // single-thread executor, so such requests run one after another.
      ExecutorProxy.executeOn(
          CaptchaRunnable(this, uri, outputOption, listener, pos, 1),
          executor,
      )
    } else {
      // Take the option and listener now, so a change made while the coroutine runs does not
      // affect this request.
      val option = outputOption
      val callback = listener
      launch {
        // launch runs on the main dispatcher; resizeImage moves its file work to IO, and the
        // callback then runs back on main.
        val result = resizeImage(context, uri, option.width(), option.height(), option.quality())
        callback?.onImageResized(result, pos)
      }
    }
  }

  var loadingView: SDKLoadingProgress? = null

  init {
    // With no Activity in the context chain, loadingView stays null and the adapter callback skips
    // the loading view.
    if (useActivity) {
      val activity = findActivity(context)
      activity?.let {
        loadingView = SDKLoadingProgress(it)
      }
    }

    adapter.also {
      setAdapter(it)
      layoutManager = ScrollableGridLayoutManager(context)
      setHasFixedSize(true)
      addItemDecoration(GridSpacingDecoration())
      addOnScrollListener(RecyclerScrollListener(this))
    }
  }

  /**
   * Unwraps ContextWrapper layers recursively until an Activity is found; returns null for null
   * input or for a chain ending in a context that is neither.
   */
  fun findActivity(context: Context?): Activity? {
    if (context == null) {
      return null
    }
    if (context is Activity) {
      return context
    }
    if (context is ContextWrapper) {
      return findActivity(context.baseContext)
    }
    return null
  }

  companion object {
    /**
     * Created on first use and shared by every GalleryView, so work queued from any instance runs
     * on one thread in order.
     */
    val executor by lazy { Executors.newSingleThreadExecutor() }
  }

  /**
   * Returns a file under cacheDir/image_search named by the current time and size, e.g.
   * imagesearch_<millis>_800x600; it does not create the file itself.
   */
  fun createCacheFile(width: Int, height: Int): File {
    val path = File(context.cacheDir, "image_search")
    if (!path.exists()) {
      path.mkdir()
    }

    return File(path, "imagesearch_${System.currentTimeMillis()}_${width}x$height")
  }

  /**
   * Scales and compresses the given image on the IO dispatcher
   */
  suspend fun resizeImage(
    context: Context,
    original: Uri,
    width: Int,
    height: Int,
    quality: Int,
  ): ProcessedImage = when {
    // Non-positive bounds skip scaling and return the original uri with the requested size and ts
    // 0.
    width <= 0 || height <= 0 -> {
      ProcessedImage(
        uri = original,
        width = width,
        height = height,
        ts = 0L,
      )
    }

    // Quality outside 1..100 is replaced by 80 and the call retried, which then reaches the else
    // branch.
    quality <= 0 || quality > 100 -> {
      resizeImage(
        context,
        original,
        width,
        height,
        80,
      )
    }

    else -> {
      withContext(Dispatchers.IO) {
        // The first pass reads only the image size; that stream is used up, so a second stream is
        // opened for the real decode.
        val opt = BitmapFactory.Options().apply {
          inJustDecodeBounds = true
        }
        try {
          val from = System.currentTimeMillis()
          context.contentResolver.openInputStream(original).use { input ->
            BitmapFactory.decodeStream(input, null, opt)

            val originWidth = opt.outWidth
            val originHeight = opt.outHeight
            val widthRatio = originWidth.toFloat() / width
            val heightRatio = originHeight.toFloat() / height
            // The ratio is at least 1, so images are never enlarged. 4000x3000 into 800x800 gives
            // ratios 5 and 3.75, so ratio 5 and an 800x600 output by truncation.
            val ratio = max(
                max(
                    widthRatio,
                    heightRatio,
                ),
                1.0f,
            )
            val newOpt = BitmapFactory.Options().apply {
              // The ratio is truncated for inSampleSize (5.0 gives 5); createScaledBitmap then
              // brings the decoded bitmap to the exact target size.
              inSampleSize = ratio.toInt()
            }
            val newWidth = (originWidth.toFloat() / ratio).toInt()
            val newHeight = (originHeight.toFloat() / ratio).toInt()
            val scaled = context.contentResolver.openInputStream(original).use {
              val decoded = BitmapFactory.decodeStream(it, null, newOpt)
              decoded?.let { decoded ->
                Bitmap.createScaledBitmap(decoded, newWidth, newHeight, true)
              }
            }

            val file = createCacheFile(newWidth, newHeight)
            FileOutputStream(file).use { out ->
              scaled?.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }

            // ts is the elapsed milliseconds from before the bounds decode until the file has been
            // written.
            ProcessedImage(
              uri = Uri.fromFile(file),
              width = newWidth,
              height = newHeight,
              ts = System.currentTimeMillis() - from,
            )
          }
        } catch (ignored: Exception) {
          // Any exception yields the original uri, the requested bounds as its size and ts 0, as
          // in the invalid-size case.
          ProcessedImage(
            uri = original,
            width = width,
            height = height,
            ts = 0L,
          )
        }
      }
    }
  }

  /**
   * Scales and compress given image
   */
  internal fun resizeImageSync(
    context: Context,
    original: Uri,
    outputOption: OutputOption,
  ): ProcessedImage = when {
    outputOption.width() <= 0 || outputOption.height() <= 0 -> {
      ProcessedImage(
        uri = original,
        width = outputOption.width(),
        height = outputOption.height(),
        ts = 0L,
      )
    }

    // Same guards as resizeImage, but out-of-range quality is replaced through
    // OutputOption.withDefaultQuality before retrying.
    outputOption.quality() <= 0 || outputOption.quality() > 100 -> {
      resizeImageSync(
        context,
        original,
        OutputOption.withDefaultQuality(outputOption),
      )
    }

    else -> {
      // runCatching turns any failure, including FileNotFoundException from computeScaledSize or a
      // failed Bitmap cast, into the fallback with the original uri and ts 0.
      runCatching {
        val from = System.currentTimeMillis()
        // The target size comes from the source bounds; the loader decodes at that size with
        // FIT_CENTER, and the saved file and result use the bitmap's actual size.
        val (width, height) = computeScaledSize(original, outputOption)
        val bitmap = imageLoader.with(context).asBitmap().apply {
          source = original
          overrideSize(width, height)
          scaleType = ScaleType.FIT_CENTER
        }.get() as Bitmap

        val file = createCacheFile(bitmap.width, bitmap.height)
        file.outputStream().use {
          bitmap.compress(Bitmap.CompressFormat.JPEG, outputOption.quality(), it)
        }

        ProcessedImage(
          uri = Uri.fromFile(file),
          width = bitmap.width,
          height = bitmap.height,
          ts = System.currentTimeMillis() - from,
        )
      }.getOrDefault(
        ProcessedImage(
          uri = original,
          width = outputOption.width(),
          height = outputOption.height(),
          ts = 0L,
        ),
      )
    }
  }

  /**
   * Created on first use from the constructor's baseContext.
   */
  private val imageLoader by lazy {
    ImageLoaderManager.getLoader(baseContext)
  }

  /**
   * Compute downsampled image sizes.
   */
  @Throws(FileNotFoundException::class)
  internal fun computeScaledSize(uri: Uri, outputOption: OutputOption): Pair<Int, Int> {
    // Reads only the bounds, then divides both sides by the larger ratio, or by 1. Unlike
    // resizeImage it rounds: 3000x2001 into 800x800 gives ratio 3.75 and 800x534.
    val bitmapOptions = BitmapFactory.Options().apply {
      inJustDecodeBounds = true
    }
    context.contentResolver.openInputStream(uri).use { input ->
      BitmapFactory.decodeStream(input, null, bitmapOptions)
    }
    val imageWidth = bitmapOptions.outWidth.toFloat()
    val imageHeight = bitmapOptions.outHeight.toFloat()
    val widthRatio = imageWidth / outputOption.width()
    val heightRatio = imageHeight / outputOption.height()
    val ratio = max(
        max(
            widthRatio,
            heightRatio,
        ),
        1.0f,
    )
    val width = (imageWidth / ratio).roundToInt()
    val height = (imageHeight / ratio).roundToInt()
    return Pair(width, height)
  }

  private fun maybeUpdateView() {
    // Cleared first so that any later requestLayout posts a fresh update.
    layoutRequested = false
    if (pendingUpdate && imagePath != null) {
      // Cancelling the previous load keeps an older, slower result from replacing a newer list.
      updateJob?.cancel()
      updateJob = launch {
        val repo = MediaRepository.getInstance(context)
        // The query runs on IO, and the list is submitted back on the main dispatcher.
        val images = withContext(Dispatchers.IO) {
          repo.loadImages(imagePath!!, limit)
        }
        adapter.submitList(images)
      }
      pendingUpdate = false
    }
  }

  /**
   * When RecyclerView takes over the touch stream, React Native is notified that a native gesture
   * began; the return value only mirrors super.
   */
  override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
      if (super.onInterceptTouchEvent(e)) {
        if (context is ThemedReactContext) {
          NativeGestureUtil.notifyNativeGestureStarted(this, e)
        } else {
          NativeGestureUtil.notifyNativeGestureStarted(this, e)
        }
        true
      } else {
        false
      }

  override fun requestLayout() {
    super.requestLayout()
    // Only the first layout request since the last posted update posts one, and post defers it
    // until after the current layout pass.
    if (!layoutRequested) {
      layoutRequested = true
      post(::maybeUpdateView)
    }
  }
}
