/*
 * Forwards callbacks from several unrelated listener interfaces to a single stored target, casting
 * the target to whatever type each callback needs. Only the callback that matches the target's
 * runtime type can be used; any other one fails the cast with ClassCastException. Most methods are
 * a single forwarding call, but onFailure first rewraps the exception.
 */
package androidx.camera.camera2.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.renreren.common.ui.indexablerv.IndexableEntity
import com.renreren.common.ui.indexablerv.IndexableAdapter
import com.renreren.login.ui.activity.CountryItem
import com.renreren.login.ui.activity.LoginAreaCodeActivity
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnFailureListener
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitInstallException
import com.dalveren.addon.bcaflazz.proto.BcaFlazzProvider
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModule
import com.dalveren.core.dynamicdelivery.globalsplitinstall.tasks.SplitFailureListener
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.dre.vlayout.interfac.DREExceptionCallback
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver

class SingleTargetCallbackAdapter : CallbackToFutureAdapter.Resolver<Any?>, IndexableAdapter.OnItemClickListener<IndexableEntity>, ListenerSet.Event<Any>,
  BcaFlazzProvider.ResultCallback, OnFailureListener, DREExceptionCallback {

  /**
   * Set once in the constructor; its runtime type decides which of the callbacks below may be
   * invoked.
   */
  val target: Any

  constructor(target: Any) {
    this.target = target
  }

  @Override
  override fun onItemClick(i: Int, e: IndexableEntity) {
    val activity = target as LoginAreaCodeActivity
    val areaCode = e as CountryItem
    // A negative position such as -1 does nothing, while any index from 0 up returns the clicked
    // entry and closes the activity.
    if (i >= 0) {
      activity.returnResult(areaCode)
      activity.finish()
    }
  }

  @Override
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): String {
    (target as s0.f).a.j.a(completer, true)
    // CallbackToFutureAdapter uses the returned string only to label the future in its
    // description, not as a result value.
    return "TorchOn"
  }

  @Override
  override fun onResult(result: BcaFlazzResponse<*>?) {
    RNBCAFlazzModule.deliverResponse(target as PromiseResolver<Any>, result)
  }

  @Override
  override fun invoke(listener: Any) {
    val playbackInfo = target as com.google.android.exoplayer2.m1
    val eventListener = listener as com.google.android.exoplayer2.Player.Listener
    // The same value goes to both the older and the newer loading callback, so a listener
    // overriding either one receives it.
    eventListener.onLoadingChanged(playbackInfo.g)
    eventListener.onIsLoadingChanged(playbackInfo.g)
  }

  @Override
  override fun onException(e: Exception) {
    (target as DREConfig).exceptionCallback.onException(e)
  }

  @Override
  override fun onFailure(exception: Exception) {
    val onFailureListener = target as SplitFailureListener
    val error: SplitInstallException
    if (exception is SplitInstallException) {
      // A fresh SplitInstallException keeps the original's error code and message, and the
      // original becomes its cause.
      error = SplitInstallException(exception.errorCode, exception.message, exception)
    } else {
      // Any other exception becomes code -100 with no cause; for example, an IOException with
      // message "x" turns into SplitInstallException(-100, "x", null).
      error = SplitInstallException(-100, exception.message, null as Throwable?)
    }

    onFailureListener.onFailure(error)
  }
}
