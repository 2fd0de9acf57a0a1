/*
 * Base full-screen vertical LinearLayout for login pages that implements both PageLifecycle and
 * ILoginSignUpView. Subclasses supply the page type, the presenter and the attach hook. The
 * stores, host activity, navigator and scope are lateinit fields that must be filled before use,
 * and getActivity and getNavigator just return them. Several callbacks are final and defer to the
 * interface defaults. An error toast goes through LaunchHelper, and dismissing a dialog finishes
 * the host activity.
 */
package com.dalveren.app.ui.auth2.login

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.data.store.UserLoginStore
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.Navigator
import com.dalveren.plugins.accountfacade.data.model.UserInfo

abstract class BaseLoginView constructor(context: Context) : LinearLayout(context),
    PageLifecycle, ILoginSignUpView {

    /**
     * Read by subclasses during setup, so it must be assigned before they run or the access
     * throws.
     */
    lateinit var userInfo: UserInfo

    init {
        // Matches the parent in both directions, so the page covers its whole container.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        orientation = VERTICAL

        setBackgroundColor(o0.j(R.color.white))
    }

    abstract fun getPageType(): String

    abstract fun getPresenter(): BaseLoginPresenter<*>
    abstract fun onAttach()

    lateinit var scope: Attachable

    lateinit var userLoginStore: UserLoginStore

    lateinit var deviceStore: DeviceStore

    lateinit var hostActivity: Activity

    override fun getActivity(): Activity = hostActivity

    lateinit var appNavigator: Navigator

    override fun getNavigator(): Navigator = appNavigator

    override fun onResume2() {}

    override fun onPause2() {}

    override fun onDestroy() {}

    final override fun onViewDestroyed() {
        super.onViewDestroyed()
    }

    /**
     * Returned to the interface through getMLoadingTimeoutRunnable, and stays null until something
     * assigns it.
     */
    var loadingTimeoutRunnable: Runnable? = null

    override fun getMLoadingTimeoutRunnable(): Runnable? = loadingTimeoutRunnable

    override fun getFromSource(): String? {
        return super.getFromSource()
    }

    final override fun showErrorToast(message: String?) {
        LaunchHelper.showMessageToast(message)
    }

    final override fun onLoginStart() {
        super.onLoginStart()
    }

    final override fun onNetworkError(exception: ResponseData) {
        super.onNetworkError(exception)
    }

    final override fun showMessage(message: String?, isLogout: Boolean) {
        super.showMessage(message, isLogout)
    }

    final override fun showConfirmDialog(message: String?, isLogout: Boolean) {
        super.showConfirmDialog(message, isLogout)
    }

    /**
     * Finishes the host activity, so dismissing any dialog closes the whole login screen, whatever
     * the dialog was for.
     */
    final override fun onDialogDismissed() {
        activity.finish()
    }

}
