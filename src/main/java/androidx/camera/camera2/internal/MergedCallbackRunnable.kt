/*
 * Packs eleven unrelated callbacks into one Runnable. The constructor stores a case number in a_5
 * and two untyped arguments in b and c, and run() casts b and c to the types that case expects and
 * performs one action. A wrong pairing of case and arguments is not caught when the object is
 * built; it fails with a ClassCastException only when run() executes. Cases 0 to 9 match by exact
 * value, and any other value, negatives included, falls to the navigation case at the end.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import androidx.camera.view.PreviewView
import com.appsflyer.internal.AFh1nSDK
import com.facebook.appevents.UserDataStore
import com.facebook.shopee.react.devsupport.DevSupportManagerBase
import com.facebook.shopee.react.devsupport.interfaces.PackagerStatusCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity
import com.dalveren.app.ui.auth2.login.v2.spp.SppWelcomeView
import com.dalveren.app.util.firebase.FirebaseFinishNotifier
import com.dalveren.app.util.firebase.SetCurrentScreenAction
import com.dalveren.luban.threads.ThreadDispatcher
import com.dalveren.navigator.NavigatorImpl
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.interceptor.NavigationDataInterceptor
import java.util.concurrent.CopyOnWriteArrayList
import com.ixbevo.merge_common.welcome.WelcomeBannerAdapter
import text.LogHelper

// Runs one of several merged callbacks, selected by a_5.
class MergedCallbackRunnable(@JvmField val a_5: Int, @JvmField val b: Any?, @JvmField val c: Any?) :
    Runnable {

    override fun run() {
        // Every branch ends in return, so one case runs per call and none falls into the next.
        when (a_5) {
            0 -> {
                (b as Surface)
                (c as SurfaceTexture).also {
                    // Case 0 releases the Surface first and the SurfaceTexture second. Both casts
                    // happen before either release, so a wrong argument type leaves both objects
                    // unreleased.
                    b.release()
                    it.release()
                    return
                }
            }
            // Case 1 casts both arguments and passes c to b.a.
            1 -> {
                (b as androidx.camera.view.i).a(c as androidx.camera.core.j2.g)
                return
            }
            2 -> {
                (b as PreviewView.a)
                (c as androidx.camera.core.j2).also {
                    // Case 2 reaches the outer PreviewView through the this$0 field of b and
                    // passes the cast c to the a method of that view's field k.
                    b.`this$0`.k.a(it)
                    return
                }
            }
            3 -> {
                // Cases 3, 4 and 5 pass both arguments unchanged to a static method of the named
                // class.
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
                // A null b is allowed and makes case 6 do nothing, but c is cast to Activity
                // before that check, so c must still be a non-null Activity.
                val screenName = b as String?
                (c as Activity).also {
                    if (screenName != null) {
                        // If the notifier reports finished, the screen is set at once on the
                        // application-wide FirebaseAnalytics instance. If not, a
                        // SetCurrentScreenAction holding the activity and the name is handed to
                        // the notifier instead.
                        if (FirebaseFinishNotifier.isFinished()) {
                            FirebaseAnalytics.getInstance(ShopeeApplication.getInstance())
                                .setCurrentScreen(it, screenName, null)
                        } else {
                            FirebaseFinishNotifier.addCallback(SetCurrentScreenAction(it, screenName))
                        }
                    }
                    return
                }
            }
            7 -> {
                (b as List<*>)
                (c as SppLoginActivity).also {
                    // Case 7 only logs a warning for an empty list. A non-empty list updates the
                    // banners only while the activity's loginView is an SppWelcomeView; any other
                    // view, or null, gets nothing.
                    if (b.isEmpty()) {
                        LogHelper.logWarn(it.tag, "SppLoginActivity loadRemoteData, carouselItems empty")
                    } else {
                        LogHelper.logInfo(it.tag, "switchToWelcomeView")
                        val view: ILoginSignUpView? = it.loginView
                        val welcomeView = if (view is SppWelcomeView) view else null
                        if (welcomeView != null) {
                            // The cast is unchecked, so the elements are not verified here; a
                            // wrong element type fails only where an element is later read as
                            // BannerData.
                            @Suppress("UNCHECKED_CAST")
                            welcomeView.updateBannerItems(b as List<WelcomeBannerAdapter.BannerData>)
                        }
                    }
                    return
                }
            }
            8 -> {
                (b as View)
                (c as ViewTreeObserver.OnScrollChangedListener).also {
                    // Case 8 removes the listener through the view's current ViewTreeObserver.
                    b.viewTreeObserver.removeOnScrollChangedListener(it)
                    return
                }
            }
            9 -> {
                // Case 9 calls b as a one-argument function with c as the dispatcher and discards
                // whatever it returns.
                @Suppress("UNCHECKED_CAST")
                val block = b as (ThreadDispatcher) -> Any?
                block.invoke(c as ThreadDispatcher)
                return
            }
            else -> {
                (b as NavigatorImpl)
                (c as NavigationDataInterceptor.NavigationData).also {
                    // The listeners are iterated as a CopyOnWriteArrayList, so the loop walks a
                    // snapshot and is not disturbed by changes made during it. Only enabled
                    // interceptors get intercept(). Because the catch sits outside the loop, one
                    // throw also skips every interceptor after it.
                    try {
                        @Suppress("UNCHECKED_CAST")
                        for (interceptor in b.listeners as CopyOnWriteArrayList<NavigationDataInterceptor>) {
                            val path: NavigationPath = it.path
                            if (interceptor.isEnabled()) {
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
