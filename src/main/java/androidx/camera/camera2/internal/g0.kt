package androidx.camera.camera2.internal

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import androidx.camera.view.PreviewView
import com.appsflyer.internal.AFh1nSDK
import com.facebook.appevents.UserDataStore
import com.facebook.shopee.react.devsupport.DevSupportManagerBase
import com.facebook.shopee.react.devsupport.interfaces.PackagerStatusCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalveren.app.application.AppContextProvider
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginPresenter
import com.dalveren.app.ui.auth2.login.v2.spp.SppWelcomeView
import com.dalveren.app.util.firebase.FirebaseHelper
import com.dalveren.app.util.firebase.SetCurrentScreenTask
import com.dalveren.luban.common.fps.FpsMonitor
import com.dalveren.luban.threads.ThreadDispatcher
import com.dalveren.navigator.NavigationManager
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.interceptor.InterceptorChain
import com.dalveren.navigator.interceptor.NavigationInterceptor
import java.util.concurrent.CopyOnWriteArrayList
import support.LogUtils

// Runs one of several merged callbacks, selected by a_5.
class g0(@JvmField val a_5: Int, @JvmField val b: Any?, @JvmField val c: Any?) :
    Runnable {

    override fun run() {
        when (a_5) {
            0 -> {
                (b as Surface)
                (c as SurfaceTexture).also {
                    // The Surface is released before the SurfaceTexture that backs it.
                    b.release()
                    it.release()
                    return
                }
            }
            1 -> {
                (b as androidx.camera.view.i).a(c as androidx.camera.core.j2.g)
                return
            }
            2 -> {
                (b as PreviewView.a)
                (c as androidx.camera.core.j2).also {
                    b.`this$0`.k.a(it)
                    return
                }
            }
            3 -> {
                AFh1nSDK.a(b as AFh1nSDK, c as Runnable)
                return
            }
            4 -> {
                UserDataStore.a(b as String, c as String)
                return
            }
            5 -> {
                DevSupportManagerBase.s(b as DevSupportManagerBase, c as PackagerStatusCallback)
                return
            }
            6 -> {
                val screenName = b as String?
                (c as Activity).also {
                    // A null screen name records nothing.
                    if (screenName != null) {
                        // If Firebase is not ready yet, the screen is queued as a task rather than
                        // dropped.
                        if (FirebaseHelper.isReady()) {
                            FirebaseAnalytics.getInstance(AppContextProvider.getContext())
                                .setCurrentScreen(it, screenName, null)
                        } else {
                            FirebaseHelper.enqueue(SetCurrentScreenTask(it, screenName))
                        }
                    }
                    return
                }
            }
            7 -> {
                (b as List<*>)
                (c as SppLoginPresenter).also {
                    // An empty carousel list only logs a warning and leaves the view unchanged.
                    if (b.isEmpty()) {
                        LogUtils.warn(it.tag, "SppLoginActivity loadRemoteData, carouselItems empty")
                    } else {
                        LogUtils.info(it.tag, "switchToWelcomeView")
                        val view: ILoginSignUpView? = it.loginView
                        // Items are delivered only when the login view is a SppWelcomeView. Other
                        // views ignore them.
                        val welcomeView = if (view is SppWelcomeView) view else null
                        if (welcomeView != null) {
                            // When bannerView is null, the items are not set and an error is
                            // logged.
                            if (welcomeView.bannerView != null) {
                                welcomeView.welcomeBannerView.setItems(b)
                            } else {
                                LogUtils.error("SppWelcomeView", "updateBannerItems welcomeBannerView not isInitialized")
                            }
                        }
                    }
                    return
                }
            }
            8 -> {
                (b as View)
                (c as FpsMonitor.ScrollListener).also {
                    // This stops the FPS scroll listener from receiving further scroll events from
                    // this view.
                    b.viewTreeObserver.removeOnScrollChangedListener(it)
                    return
                }
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val block = b as (ThreadDispatcher) -> Any?
                block.invoke(c as ThreadDispatcher)
                return
            }
            else -> {
                (b as NavigationManager)
                (c as InterceptorChain.Request).also {
                    // CopyOnWriteArrayList iteration tolerates concurrent changes to the list. Any
                    // Throwable ends the loop, skipping the remaining interceptors.
                    try {
                        @Suppress("UNCHECKED_CAST")
                        for (interceptor in b.interceptors as CopyOnWriteArrayList<NavigationInterceptor>) {
                            val path: NavigationPath = it.path
                            if (interceptor.shouldIntercept()) {
                                interceptor.intercept()
                            }
                        }
                    } catch (e: Throwable) {
                        // Interceptor failures are ignored.
                    }
                    return
                }
            }
        }
    }
}
