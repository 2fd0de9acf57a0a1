/*
 * A full-screen layout that takes its dependencies from the hosting activity's LoginComponent and
 * listens for biometric results only while it is attached to a window. Choosing to set up later
 * stores the current time for the user and closes the activity with result 0.
 */
package com.dalveren.app.ui.auth2.biometric

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.util.HasComponent
import com.dalveren.core.datastore.StoreValue
import com.dalveren.plugins.accountfacade.data.model.UserInfo

open class BiometricPromptView constructor(context: Context) : LinearLayout(
    context
) {
    val eventRegistrar = BiometricResultRegistrar(this)
    lateinit var userInfo: UserInfo
    lateinit var activity: Activity

    /**
     * The context must implement HasComponent with a LoginComponent, or the casts throw during
     * construction.
     */
    init {
        (context as HasComponent<*>).get().let {
            (it as LoginComponent).onBiometricLogin(this)
        }

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        orientation = 1
        gravity = Gravity.CENTER
        setBackgroundColor(o0.j(R.color.white))
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        eventRegistrar.register()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        eventRegistrar.unregister()
    }

    /**
     * userInfo and activity are lateinit and must be set before this runs, or accessing them
     * throws.
     */
    fun saveSetUpLaterTime() {
        val createTimeInMillis = System.currentTimeMillis()

        BiometricStorage.storeForUser(userInfo.userId)
            .putValue(
                "KEY_ENABLE_PROMPT_SET_UP_LATER_TIME",
                StoreValue(createTimeInMillis)
            )

        finishWithResult(false)
    }

    fun finishWithResult(isSuccess: Boolean) {
        activity.setResult(
            if (isSuccess) Activity.RESULT_OK else DEFAULT_RESULT
        )
        activity.finish()
    }


    companion object {
        /**
         * This is the same value as Activity.RESULT_CANCELED.
         */
        const val DEFAULT_RESULT = 0
    }
}
