/*
 * Hosts media requests from the React bridge on a blank page. It reads the intent action and the
 * JSON in requestJson, starts a video picker, image editor or cropper for a result, and finishes
 * with either a JSON result or an error. Downloads, edit post-processing and video compression run
 * on Schedulers.io(), and their subscriptions are held in disposables, which onDestroy disposes.
 * finishWithResult and finishWithError both set RESULT_OK and put the real status in
 * EXTRA_ERROR_CODE. Their isFinishing check means only the first of them takes effect.
 */
package com.dalveren.app.react.util.image

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.data.store.setting.VideoConfig
import com.dalveren.app.plugin.PluginInterceptionHelper
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.base.ActivityComponent
import com.dalveren.app.ui.base.ActivityComponentImpl
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.image.crop.ImageCropActivity_
import com.dalveren.app.ui.image.editor.ImageEditorActivity_
import com.dalveren.app.ui.photo.PhotoProxyActivity_
import com.dalveren.app.upload.data.UploadVideo
import com.dalveren.app.util.Supplier
import com.dalveren.app.web.WebRegister
import com.dalveren.navigator.JsonModel
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CropImageRequest
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.EditImageRequest
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.GetVideoRequest
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.ImageAspectRatio
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.VideoData
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

open class MediaActionActivity : BaseActivity(), Supplier<ActivityComponent> {
  /**
   * Each background subscription is added here so that destroying the activity disposes pending
   * work.
   */
  val disposables: CompositeDisposable = CompositeDisposable()
  @JvmField
  var requestJson: String? = null
  /**
   * Set in injectComponent; calling get() before that throws UninitializedPropertyAccessException.
   */
  lateinit var dummyComponent: ActivityComponent

  override fun injectComponent(c: AppUserComponent) {
    // Builds one component and copies each dependency from it onto the BaseActivity fields.
    ActivityComponentImpl(ActivityModule(this), c).let {
      dummyComponent = it
      eventBusHelper = it.appUserComponent.eventBusHelper()
      eventBusUtil = it.appUserComponent.eventBusUtil()
      loadingController = it.loadingProvider.get()
      alertBar = it.commonViewProvider.get()
      navigator = it.userUtilsProvider.get()
      tabTracker = it.appUserComponent.tabTracker
      pageTracker = it.trackingProvider.get()
      userSession = it.appUserComponent.userSession()
      toolbarHelper = it.provideCommonHelper()
      splitInstallManager = it.provideSplitInstallHelper()
    }
  }

  override fun get(): ActivityComponent = dummyComponent

  fun onInjectionReady() {
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    getActionBarOrNull()?.visibility = View.GONE

    // Dispatch happens only on a fresh start, so a recreated activity does not launch the child
    // flow a second time; any exception from dispatch finishes with its message.
    if (savedInstanceState == null) {
      loadingController.show()
      try {
        handleIntentAction()
      } catch (e: Exception) {
        finishWithError(errorMessage = e.message)
      }
    }
  }

  override fun onPageCreated(savedInstanceState: Bundle?) {
    // page view is not required for image picker or cropper
    setPageView(RelativeLayout(this))
  }

  override fun onDestroy() {
    disposables.dispose()
    super.onDestroy()
  }

  override fun finish() {
    super.finish()
    // Called after super.finish() so the activity closes with no exit animation.
    this.overridePendingTransition(0,0)
  }

  override fun onBackPressed() {
    // Back does not close silently; it reports error code 1 with a cancel message.
    finishWithError(errorMessage = "Operation cancelled by user")
  }

  fun handleIntentAction() {
    val action: String? = this.intent?.action
    when (action) {
      "GET_VIDEO" -> {
        val cmd = WebRegister.GSON.fromJson(requestJson, GetVideoRequest::class.java)

        val intent = Intent(this, PhotoProxyActivity_::class.java)
        // A request with source 0 opens the album for a single video; any other source, or a
        // request that parsed to null, opens the camera.
        if (cmd != null && cmd.source == 0) {
          intent.putExtra("fromAlbum", true).putExtra("galleryMode", 1).putExtra("maxVideoCount", 1).putExtra("allowEdit", true)
        } else {
          intent.putExtra("useCamera", true).putExtra("cameraMode", 1).putExtra("allowEdit", true)
        }
        // 303, 300 and 304 are the request codes of the video, edit and crop flows.
        ActivityCompat.startActivityForResult(this, intent, 303, null)

      }
      "EDIT_IMAGE" -> {
        val cmd: EditImageRequest? =
          WebRegister.GSON.fromJson(requestJson, EditImageRequest::class.java)
        var imageSource: String? = cmd?.source

        if (imageSource != null) {
          val uri = Uri.parse(imageSource)
          // Both http and https match; the image is downloaded on an io thread and the editor
          // opens from the callback only if this activity is still alive.
          if (uri.scheme?.startsWith("http") == true) {
            Single.fromCallable(ImageDownloadTask(this, imageSource) { context, imageUri ->
              if (!context.isFinishing) {
                val intent = Intent(context, ImageEditorActivity_::class.java)
                intent.putExtra("imageUri", imageUri)
                ActivityCompat.startActivityForResult(context, intent, 300, null)
              }
            })
              .subscribeOn(Schedulers.io())
              .subscribe().let { disposables.add(it) }
          } else {
            // a local path without a scheme is treated as a file
            if (uri.scheme == null) {
              imageSource = "file://$imageSource"
            }
            if (!isFinishing) {
              val intent = Intent(this, ImageEditorActivity_::class.java)
              intent.putExtra("imageUri", imageSource)
              ActivityCompat.startActivityForResult(this, intent, 300, null)
            }
          }


        } else {
          finishWithError(1, "imageSource must not be null")
        }
      }
      "CROP_IMAGE" -> {
        val cmd: CropImageRequest? =
          WebRegister.GSON.fromJson(requestJson, CropImageRequest::class.java)
        var imageSource: String? = cmd?.source
        val aspectRatio: ImageAspectRatio? = cmd?.aspectRatio

        // Both the source and the aspect ratio are required; a missing one finishes with error
        // code 1.
        if (imageSource != null && aspectRatio != null) {
          val uri = Uri.parse(imageSource)
          if (uri.scheme?.startsWith("http") == true) {
            // No isFinishing check is needed in this callback, because startCropActivity checks it
            // itself.
            Single.fromCallable(ImageDownloadTask(this, imageSource) { context, imageUri ->
              context.startCropActivity(aspectRatio.width, aspectRatio.height, imageUri)
            })
              .subscribeOn(Schedulers.io())
              .subscribe().let { disposables.add(it) }
          } else {
            // a local path without a scheme is treated as a file
            if (uri.scheme == null) {
              imageSource = "file://$imageSource"
            }
            startCropActivity(aspectRatio.width, aspectRatio.height, imageSource)
          }
        } else {
          finishWithError(1, "imageSource must not be null")
        }
      }
      else -> finishWithError(1)
    }
  }

  fun processVideo(video: UploadVideo) {
    val pluginConfig = PluginManager.pluginConfigs["litesofiles"]
    // Without the "litesofiles" config, the failure is logged and the activity finishes with an error.
    if (pluginConfig == null) {
      SpLoggerHelper.logMessage("processVideo failed! getPluginConfig returned null.")
      finishWithError(errorMessage = "processVideo failed")
    } else {
      // On successful plugin init, compression is started on an io thread; on failure, a toast is
      // shown when the result is non-null and the activity finishes with an error.
      PluginInterceptionHelper.runAfterInit(pluginConfig, { _: Activity ->
        SpLoggerHelper.log("start processVideo. DFM download and init succeed.")
        val onStart = Single.fromCallable { compressVideo(video) }
          .subscribeOn(Schedulers.io())
          .subscribe()
        disposables.add(onStart)
      }, { _: Activity, pluginInitResult: Int? ->
        SpLoggerHelper.logMessage("processVideo failed! DFM download and init failed.")
        pluginInitResult?.let { LaunchHelper.showStringResToast(it) }
        finishWithError(errorMessage = "processVideo failed")
      })
    }
  }

  /**
   * Blocks its io thread inside ImageUtils.compressVideo; RESULT_OK is returned in every case, and
   * only the finish call decides the outcome.
   */
  private fun compressVideo(video: UploadVideo): Int {
    if (ImageUtils.compressVideo(video, VideoConfig())) {
      finishWithResult(VideoData.fromUploadVideo(video))
    } else {
      finishWithError()
    }
    return Activity.RESULT_OK

  }

  /**
   * The result code is RESULT_OK even for errors; callers tell them apart by EXTRA_ERROR_CODE,
   * which defaults to 1 here and is 0 in finishWithResult.
   */
  fun finishWithError(errorCode: Int = 1, errorMessage: String? = null) {
    if (!isFinishing) {
      val data = Intent()
        .putExtra("EXTRA_ERROR_CODE", errorCode)
        .putExtra("EXTRA_ERROR_MESSAGE", errorMessage)
      setResult(Activity.RESULT_OK, data)
      finish()
    }
  }

  /**
   * The child returns the output path in the image extra; ImageEditTask then resizes it and
   * reports it. A cancel or a missing path finishes with the cancel message.
   */
  fun handleImageResult(resultCode: Int, data: Intent?) {
    val outputImagePath = data?.getStringExtra("image")
    if (resultCode == Activity.RESULT_OK && outputImagePath != null) {
      Single.fromCallable(ImageEditTask(this, outputImagePath))
        .subscribeOn(Schedulers.io())
        .subscribe().let { disposables.add(it) }
    } else {
      finishWithError(errorMessage = "Operation cancelled by user")
    }
  }

  fun finishWithResult(data: JsonModel) {
    if (!isFinishing) {
      val resultData = Intent()
        .putExtra("EXTRA_ERROR_CODE", 0)
        .putExtra("EXTRA_ERROR_MESSAGE", "")
        .putExtra("EXTRA_DATA", data.toJson())
      setResult(Activity.RESULT_OK, resultData)
      finish()
    }
  }

  fun startCropActivity(aspectX : Int, aspectY:Int,  uri: String) {
    // Also guards download callbacks that finish after the activity has begun closing.
    if (!isFinishing) {
      val intent = Intent(this, ImageCropActivity_::class.java)
      intent.putExtra("uri", uri)
      intent.putExtra("aspectWidth", aspectX)
      intent.putExtra("aspectHeight", aspectY)
      ActivityCompat.startActivityForResult(this, intent, 304, null)
    }
  }

  companion object {
    const val DEFAULT_RESULT_CODE = 0
  }


}
