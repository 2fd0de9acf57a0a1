/*
 * Runs one of three deferred tasks chosen by kind. Kind 0 passes the flag to
 * DevSupportManagerBase.p. Kind 1 advances a status object held by target, notifies listeners when
 * its b field changes, and reports either a failure through h or the new status through i. Every
 * other kind toggles a loading state on an AuthenticationActivity: it swaps the content for a
 * spinning image and adds or removes a touch-blocking overlay on the decor view.
 */
package com.facebook.shopee.react.devsupport

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.google.firebase.installations.e
import com.google.firebase.installations.g
import com.google.firebase.installations.local.a_2
import com.google.firebase.installations.local.c
import com.dalveren.app.authentication.AuthenticationActivity
import com.dalveren.app.databinding.ActivityAuthenticationBinding
import java.io.IOException
import java.util.HashSet

class TaskRunnable : Runnable {
    // Selects which task run() performs.
    @JvmField
    val kind: Int
    @JvmField
    val enabled: Boolean
    @JvmField
    val target: Any

    /**
     * The caller supplies kind, and run() handles only 0 and 1 specially; any other value falls to
     * the activity branch and needs an AuthenticationActivity as source.
     */
    constructor(toggle: Boolean, kind: Int, source: Any) {
        enabled = toggle
        target = source
        this.kind = kind
    }

    /**
     * Fixes kind to 2, so run() always takes the loading branch for this activity.
     */
    constructor(useHighAccuracy: Boolean, controller: AuthenticationActivity) {
        enabled = useHighAccuracy
        target = controller
        kind = 2
    }

    override fun run() {
        when (kind) {
            0 -> DevSupportManagerBase.p(target as DevSupportManagerBase, enabled)
            1 -> {
                val installations = target as e
                val enabledCopy = enabled
                val lock: Any = e.m_2
                val oldStatus: a_2 = installations.c()
                val updatedStatus: a_2
                try {
                    // Statuses other than REGISTER_ERROR and UNREGISTERED go through b only when
                    // enabled is true or d_3.a accepts the old status. Otherwise the task returns
                    // having saved and reported nothing. REGISTER_ERROR and UNREGISTERED go
                    // through g instead.
                    if (oldStatus.f() != c.a_2.REGISTER_ERROR && oldStatus.f() != c.a_2.UNREGISTERED) {
                        if (enabledCopy || installations.d_3.a(oldStatus)) {
                            updatedStatus = installations.b(oldStatus)
                        } else return
                    } else {
                        updatedStatus = installations.g(oldStatus)
                    }
                } catch (firebaseInstallationsException: g) {
                    installations.h(firebaseInstallationsException)
                    return
                }
                installations.d(updatedStatus)
                synchronized(installations) {
                    // Listeners fire only when b differs between the old and new status.
                    // TextUtils.equals treats two nulls as equal, so a null-to-null change
                    // triggers nothing.
                    if (installations.k_2.size != 0 && !TextUtils.equals(oldStatus.b, updatedStatus.b)) {
                        for (listener in installations.k_2 as HashSet<com.google.firebase.installations.internal.a_2>) {
                            listener.a()
                        }
                    }
                }
                // On REGISTERED, b is copied into j under the same monitor that guards the
                // listener set.
                if (updatedStatus.f() == c.a_2.REGISTERED) {
                    val authToken = updatedStatus.b
                    synchronized(installations) {
                        installations.j = authToken
                    }
                }
                // Exactly one of h or i runs. REGISTER_ERROR, and a c_4 of NOT_GENERATED or
                // ATTEMPT_MIGRATION, are reported as failures; every other status goes to i.
                if (updatedStatus.f() == c.a_2.REGISTER_ERROR) {
                    installations.h(g())
                } else if (updatedStatus.c_4 == c.a_2.NOT_GENERATED ||
                    updatedStatus.c_4 == c.a_2.ATTEMPT_MIGRATION
                ) {
                    installations.h(IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."))
                } else {
                    installations.i(updatedStatus)
                }
            }
            else -> {
                val activity = target as AuthenticationActivity
                val showLoading = enabled
                // Returning when the state is unchanged keeps repeated calls from restarting the
                // animation or adding a second overlay.
                if (showLoading == activity.isLoadingShown) return
                activity.isLoadingShown = showLoading
                val binding: ActivityAuthenticationBinding = activity.binding
                binding.contentContainer.setVisibility(
                    if (showLoading) android.view.View.GONE else android.view.View.VISIBLE
                )

                val loadingBinding: ActivityAuthenticationBinding = activity.binding
                val ivLoading = loadingBinding.ivLoading
                ivLoading.setVisibility(
                    if (showLoading) android.view.View.VISIBLE else android.view.View.GONE
                )

                // The animator is cached in the image's tag, so one instance is reused. It makes
                // one 0-to-360-degree turn per 1000 ms, repeats forever and moves at constant
                // speed.
                val anim = (ivLoading.tag as? ObjectAnimator) ?: ObjectAnimator.ofFloat(
                    ivLoading,
                    android.view.View.ROTATION,
                    0f,
                    360f
                ).apply {
                    duration = 1000L
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    ivLoading.tag = this
                }

                // Cancel leaves the image at whatever angle it reached, and start begins again
                // from 0 degrees.
                if (showLoading) anim.start() else anim.cancel()

                // The visibility and animation changes above still apply when there is no decor
                // view; only the overlay step is skipped.
                val decor = activity.window?.peekDecorView() as? ViewGroup ?: return
                if (showLoading) {
                    // Full-screen clickable overlay that blocks touches while loading.
                    if (activity.loadingOverlay == null) {
                        activity.loadingOverlay = FrameLayout(activity).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            isClickable = true
                        }
                    }
                    // The parent check stops the reused overlay from being added twice, which
                    // would throw IllegalStateException.
                    if (activity.loadingOverlay?.parent == null) {
                        decor.addView(activity.loadingOverlay)
                    }
                } else {
                    // The overlay is only detached, not cleared, so the next show reuses the same
                    // instance.
                    val guard = activity.loadingOverlay
                    if (guard != null) {
                        (guard.parent as? ViewGroup)?.removeView(guard)
                    }
                }
            }
        }
    }
}
