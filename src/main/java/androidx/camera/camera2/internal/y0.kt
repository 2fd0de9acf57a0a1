/*
 * Lets one target object serve several input, React, player, card-reader, login and upload
 * callbacks, and each callback casts target to the type it needs. The content-commit handler turns
 * content committed by an input method into a ContentInfoCompat and offers it to the target view.
 * classId only matters in onMessage, where it chooses between resolving a web bridge promise and
 * handing off to a React resolver.
 */
package androidx.camera.camera2.internal

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputContentInfo
import com.renreren.login.v2.ui.activity.SwitchRunnable
import com.facebook.shopee.react.ReactInstanceManager
import com.facebook.shopee.react.bridge.NativeMap
import com.facebook.shopee.react.uimanager.UIConstantsProvider
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaDataCardInfoBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModule
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.mms.mmsgenericuploader.signaling.MergeFileClient
import com.dalveren.mms.mmsgenericuploader.ussupload.SliceUploader
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.WebPromise

// Shared callback holder; classId selects which callback body runs.
class y0(@JvmField val target: Any?, @JvmField val classId: Int) :
   callback.CallbackHost.Listener, androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener, UIConstantsProvider,
   com.google.android.exoplayer2.util.ListenerSet.Event<Any>, BcaCall.ResponseCallback2<BcaMessage>, SppLoginErrorHandler.DismissListener,
   MergeFileClient.MergeCallback {
   override fun onCommitContent(content: androidx.core.view.inputmethod.InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
      val view = target as View
      val sdkInt = Build.VERSION.SDK_INT
      var extras = opts
      var handled = false
      // Flag 1 asks for read permission on the content URI.
      if (sdkInt >= 25 && (flags and 1) != 0) {
         // If requestPermission fails, the commit ends with false before anything reaches the
         // view.
         try {
            content.requestPermission()
         } catch (e: Exception) {
            return handled
         }

         // On API 25 and above with flag 1 set, the platform InputContentInfo travels in the
         // extras under the INPUT_CONTENT_INFO key. A new bundle is made when opts is null.
         val info = content.unwrap() as InputContentInfo
         if (extras == null) {
            extras = Bundle()
         } else {
            // Copying keeps the caller's opts bundle from gaining the extra key.
            extras = Bundle(extras)
         }

         extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
      }

      // The clip holds the content's description and one item with its content URI. Below API 25,
      // or without flag 1, opts pass through unchanged.
      val data = ClipData(content.description, ClipData.Item(content.contentUri))
      // Source 2 marks content coming from the input method.
      // androidx.core 1.6.0 has one ContentInfoCompat.Builder, so both API levels build it the same way.
      val builder: androidx.core.view.ContentInfoCompat.Builder = if (sdkInt >= 31) {
         androidx.core.view.ContentInfoCompat.Builder(data, 2)
      } else {
         androidx.core.view.ContentInfoCompat.Builder(data, 2)
      }
      builder.setLinkUri(content.linkUri)
      builder.setExtras(extras)
      // performReceiveContent returns whatever no receiver consumed. Null means all of it was
      // taken, so the commit counts as handled; any leftover gives false.
      if (androidx.core.view.ViewCompat.performReceiveContent(view, builder.build()) == null) {
         handled = true
      }
      return handled
   }

   override fun getConstants(): NativeMap? {
      return ReactInstanceManager.e(target as ReactInstanceManager)
   }

   override fun invoke(listener: Any) {
      val playbackInfo = target as com.google.android.exoplayer2.m1
      val playerListener = listener as com.google.android.exoplayer2.Player.Listener
      // The !! throws NullPointerException if f is null, instead of passing null to onPlayerError.
      playerListener.onPlayerError(playbackInfo.f!!)
   }

   /**
    * The token-expired dialog is gone: the activity logs the user out and the app restarts to the
    * splash screen (BaseActivity2.handleTokenExpired).
    */
   override fun onDismiss() {
      // The steps run in this order: the activity prepares for restart, its session handler is
      // cleared, and then restartToSplash is called with false and two nulls.
      val activity = target as BaseActivity2
      activity.prepareRestart()
      activity.sessionHandler.clear()
      ShopeeApplication.restartToSplash(false, null, null)
   }

   override fun onMessage(response: BcaFlazzResponse<out BcaMessage>) {
      // With classId 5, the response resolves the card info bridge's web promise when one is
      // present and is dropped otherwise. Any other id passes target, as a PromiseResolver,
      // together with the response to RNBCAFlazzModule.deliverResponse.
      when (classId) {
         5 -> {
            val module: BridgeModule<*, *> = target as GetBcaDataCardInfoBridge
            @Suppress("UNCHECKED_CAST")
            val webPromise: WebPromise<Any?>? = module.webPromise as WebPromise<Any?>?
            if (webPromise != null) {
               webPromise.resolve(response)
            }
         }
         else -> RNBCAFlazzModule.deliverResponse(target as PromiseResolver<Any>, response)
      }
   }

   override fun onMergeResult(result: MergeFileClient.MergeResult) {
      val uploader = target as SliceUploader
      // The merge result is not handled on the callback's thread. It is posted to the uploader's
      // handler inside a SwitchRunnable with id 7, together with the uploader.
      uploader.handler.post(SwitchRunnable(7, uploader, result))
   }
}
