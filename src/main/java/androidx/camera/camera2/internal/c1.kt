package androidx.camera.camera2.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.renreren.common.ui.indexablerv.IndexableEntity
import com.renreren.common.ui.indexablerv.IndexableView
import com.renreren.login.ui.activity.AreaCodeEntity
import com.renreren.login.ui.activity.LoginAreaCodeActivity
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnFailureListener
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitInstallException
import com.dalveren.addon.bcaflazz.proto.BCAFlazzProvider
import com.dalveren.addon.bcaflazz.proto.BCAFlazzResult
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModule
import com.dalveren.core.dynamicdelivery.globalsplitinstall.GlobalSplitInstallException
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.dre.vlayout.interfac.DREExceptionCallback
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver

/**
 * This is a single-target adapter: each callback casts target to the type it needs, so a mismatch
 * throws on the first call.
 */
class c1 : CallbackToFutureAdapter.Resolver<Any?>, IndexableView.OnItemClickListener, o.a<Any?>,
  BCAFlazzProvider.Callback, OnFailureListener, DREExceptionCallback {

  val target: Any

  constructor(target: Any) {
    this.target = target
  }

  @Override
  override fun onItemClick(i: Int, e: IndexableEntity) {
    val activity = target as LoginAreaCodeActivity
    val areaCode = e as AreaCodeEntity
    // A negative index is ignored. Only a real selection is applied and closes the activity.
    if (i >= 0) {
      activity.onAreaCodeSelected(areaCode)
      activity.finish()
    }
  }

  @Override
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): String {
    (target as s0.f).a.j.a(completer, true)
    return "TorchOn"
  }

  @Override
  override fun onResult(result: BCAFlazzResult) {
    RNBCAFlazzModule.deliverResponse(target as PromiseResolver, result)
  }

  @Override
  override fun invoke(listener: Any?) {
    val playbackInfo = target as com.google.android.exoplayer2.m1
    val eventListener = listener as com.google.android.exoplayer2.Player.Listener
    eventListener.h()
    eventListener.j0(playbackInfo.g)
  }

  @Override
  override fun onException(e: Exception?) {
    DynamicRenderingEngineSDK.dispatchLayoutException(target as DREConfig, e)
  }

  @Override
  override fun onFailure(exception: Exception) {
    val onFailureListener = target as com.dalveren.core.dynamicdelivery.globalsplitinstall.tasks.OnFailureListener
    val error: GlobalSplitInstallException
    // A SplitInstallException keeps its error code and cause. Any other exception maps to code
    // -100 with its message and no cause, so an IOException with message "x" becomes code -100,
    // message "x".
    if (exception is SplitInstallException) {
      error = GlobalSplitInstallException(exception.errorCode, exception.message, exception)
    } else {
      error = GlobalSplitInstallException(-100, exception.message, null as Throwable?)
    }

    onFailureListener.onFailure(error)
  }
}
