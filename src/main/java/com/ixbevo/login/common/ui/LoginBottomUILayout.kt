/*
 * Runs the login screen's bottom area, which shows one of two lazily built layouts (NEW or OLD)
 * and switches between them as the view model's bottomLayoutState changes, crossfading on every
 * switch after the first. bindViewModel wires four LiveData streams: layout mode, login result
 * (masked phone, other-options link, primary button), a loading flag that spins an icon and blocks
 * touches with a full-window mask, and a pending flag that opens the other-methods sheet. Most
 * visible changes also send tracking events through the EventTracker found via ServiceRouter, and
 * selectMethod hands a sheet choice back to the view model.
 */
package com.ixbevo.login.common.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.beeasy.toppay.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.login.common.ui.bottom.LoginMethod
import com.ixbevo.login.common.ui.bottom.LoginMethodInfo
import com.ixbevo.login.common.ui.bottom.LoginMethodsDialog
import com.ixbevo.login.common.vm.LoginCommonViewModel
import com.ixbevo.merge_common.ext.DensityUtils
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.ResourceLocalizer

class LoginBottomUILayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : FrameLayout(context, attr, 0) {

    companion object {

        const val DEFAULT_FLAG = 0
    }

    lateinit var commonViewModel: LoginCommonViewModel

    lateinit var newLayoutStub: ViewStub
    /**
     * Kept as a separate Lazy so the observers can ask isInitialized() without forcing the new
     * layout to be built.
     */
    private val newUILayoutLazy: Lazy<View> = lazy(NewUiInflater(this))
    private val newUILayout: View by newUILayoutLazy
    lateinit var tvLogin: TextView
    lateinit var ivLoading: ImageView
    lateinit var tvOtherOptions: TextView
    lateinit var tvMaskPhoneNumber: TextView
    lateinit var tvLoginHint: TextView

    lateinit var oldLayoutStub: ViewStub
    /**
     * The first read runs the initializer, so a crossfade that touches oldUILayout builds it even
     * if it was never shown.
     */
    val oldUILayout: View by lazy(OldUiInflater(this))

    var bottomUIListener: BottomUIListener? = null
    /**
     * Null until the first switchLayout call, which is what lets the first layout appear without
     * animation.
     */
    private var currentLayout: LayoutMode? = null

    lateinit var space1: View
    lateinit var space2: View

    /**
     * Last state applied by setLoading, used to ignore repeated values.
     */
    private var loading = false
    private var interactionMask: FrameLayout? = null

    init {
        // Refreshes the view's resources through ResourceLocalizer when that service is
        // registered; if it isn't, nothing happens.
        ServiceRouter.instance.getService(ResourceLocalizer::class.java)?.updateResources(context.resources)
    }

    fun bindViewModel(lifecycleOwner: LifecycleOwner, viewModel: LoginCommonViewModel) {
        // Binding only once keeps the observers from being registered twice for a second caller.
        if (this::commonViewModel.isInitialized) return
        commonViewModel = viewModel
        viewModel.bottomLayoutState.observe(lifecycleOwner) {
            switchLayout(it)
        }

        viewModel.loginResult.observe(lifecycleOwner){
            // Updates are skipped until the new layout has been built, so a login result never
            // triggers its inflation.
            if (newUILayoutLazy.isInitialized()) {
                setMaskPhoneNum(it.data.userInfoForDisplay.phone)
                setOtherOptionsVisible(!it.otherSheets.isNullOrEmpty())
                setRecommendLoginMethod(it.primarySheet)
            }
        }

        viewModel.loginCompleteData.observe(lifecycleOwner) {
            if (newUILayoutLazy.isInitialized()) {
                setLoading(it)
            }
        }

        viewModel.pendingLoginData.observe(lifecycleOwner){
            if (it) {
                showLoginMethods()
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // Repeating the current state would otherwise restart or re-cancel the animator and re-add
        // the mask.
        if (isLoading == loading) return
        loading = isLoading
        tvLogin.visibility = if (isLoading) View.GONE else View.VISIBLE
        ivLoading.visibility = if (isLoading) View.VISIBLE else View.GONE

        // The animator is cached in ivLoading's tag, so every call reuses one infinite 1000 ms
        // linear full turn instead of stacking new ones.
        val ani = ivLoading.tag as? ObjectAnimator
            ?: ObjectAnimator.ofFloat(ivLoading, View.ROTATION, 0f, 360f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }.also {
                ivLoading.tag = it
            }
        if (isLoading) {
            ani.start()
        } else {
            ani.cancel()
        }

        // While loading, a clickable full-window mask swallows touches on the whole screen, not
        // just this view.
        setInteractionMask(isLoading)
    }

    override fun onSaveInstanceState(): Parcelable? {
        if (this::commonViewModel.isInitialized) {
            // Resets the pending flag so the value the LiveData keeps afterwards is false and the
            // methods sheet is not reopened by it.
            commonViewModel.pendingLoginData.postValue(false)
        }
        return super.onSaveInstanceState()
    }

    private fun setInteractionMask(enable: Boolean) {
        // Needs an Activity with an existing decor view; otherwise both adding and removing the
        // mask are skipped.
        val decorView = (if (context is Activity)
            (context as Activity).window?.peekDecorView()
        else null)  as? ViewGroup ?: return
        if (enable) {
            if (interactionMask == null) {
                val view = FrameLayout(context)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                view.isClickable = true
                interactionMask = view
            }
            // The single mask instance is attached at most once, so repeated enables don't add
            // duplicates.
            if (interactionMask?.parent == null) {
                decorView.addView(interactionMask)
            }
        } else {
            interactionMask?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
            }
        }
    }

    private fun showLoginMethods() {
        val registry = ServiceRouter.instance.getService(ResourceLocalizer::class.java)
        registry?.updateResources(context.resources)
        // Opens nothing unless there is a FragmentActivity, a merged login state and a non-null
        // list of other sheets.
        val fm = (context as? FragmentActivity)?.supportFragmentManager ?: return
        val data = LoginRemote.mergedLoginState.value ?: return
        val sheets = data.otherSheets ?: return
        val methodNames = sheets.map {
            it.getName()
        }
        val dialog = LoginMethodsDialog()
        dialog.availableMethods = sheets
        val methods = sheets.map {
            // The when has no else branch, so every LoginMethod subtype needs its own icon entry
            // here for this to compile.
            val icon = when (it) {
                is LoginMethod.Face2 -> R.drawable.ic_login_common_face to it.getLabel()
                is LoginMethod.Fingerprint -> R.drawable.ic_login_common_fingerprint to it.getLabel()
                is LoginMethod.Otp -> R.drawable.ic_login_common_otp to it.getLabel()
                is LoginMethod.Pin -> R.drawable.ic_login_common_pin to it.getLabel()
                is LoginMethod.Shopee -> R.drawable.ic_login_common_shopee to it.getLabel()
            }
            LoginMethodInfo(it, icon.first, icon.second, it.businessData)
        }
        dialog.methods = methods
        dialog.listener = LoginBottomTrackingListener(this, methodNames, sheets)

        dialog.show(fm, "login_methods")

        // 添加埋点
        ServiceRouter.instance
            .getService(EventTracker::class.java)
            ?.apply {
                val params = JsonObject().apply {
                    // rcmd_method carries trackRcmdMethod, the recommended login method.
                    addProperty("rcmd_method", trackRcmdMethod)
                    val array = JsonArray()
                    // methods_list keeps the sheet order, the same order in which the dialog
                    // receives its methods.
                    for (sheet in methodNames) {
                        array.add(sheet)
                    }
                    add("methods_list", array)
                }
                trackBatch(
                    "other_login_methods",
                    listOf(params),
                    "login_with_rcmd_method",
                    "shopee_pay_login"
                )
            }
    }

    private fun setOtherOptionsVisible(visible: Boolean) {
        tvOtherOptions.visibility = if (visible) View.VISIBLE else View.GONE
        // space2 takes the link's place, so exactly one of the two is shown.
        space2.visibility = if (visible) View.GONE else View.VISIBLE
        if (visible) {
            ServiceRouter.instance
                .getService(EventTracker::class.java)
                ?.apply {
                    val params = JsonObject().apply {
                        addProperty("rcmd_method", trackRcmdMethod)
                    }
                    trackBatch(
                        "other_options",
                        listOf(params),
                        "login_with_rcmd_method",
                        "shopee_pay_login"
                    )
                }
        }
    }

    private fun setRecommendLoginMethod(sheet: LoginMethod) {
        // Shopee gets its logo with 8 dp left and 24 dp right padding; any other method clears the
        // drawable and padding and puts its label into the button text.
        if (sheet is LoginMethod.Shopee) {
            tvLogin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_with_shopee_logo, 0, 0, 0)
            tvLogin.setPadding(DensityUtils.dpToPx(8, tvLogin.context), 0, DensityUtils.dpToPx(24, tvLogin.context), 0)
            tvLogin.text = context.getString(R.string.login_landing_page_button_continue_with_sp)
        } else {
            tvLogin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tvLogin.setPadding(0, 0, 0, 0)
            tvLogin.text = context.getString(R.string.spp_app_login_page_button_LoginWithMethod, sheet.getLabel())
        }
    }

    private fun setMaskPhoneNum(maskPhone: String) {
        tvMaskPhoneNumber.text = maskPhone
    }

    private fun switchLayout(layout: LayoutMode) {
        when (layout) {
            LayoutMode.NEW -> {
                // First call only makes the layout visible; a real change crossfades old and new,
                // and repeating the same mode changes nothing on screen.
                if (currentLayout == null) {
                    newUILayout.visibility = View.VISIBLE
                } else if (currentLayout != layout) {
                    fadeView(oldUILayout, false)
                    fadeView(newUILayout, true)
                }
                // This event is sent on every NEW call, including repeats of the same mode.
                ServiceRouter.instance
                    .getService(EventTracker::class.java)
                    ?.apply {
                        val params = JsonObject().apply {
                            addProperty("rcmd_method", trackRcmdMethod)
                        }
                        trackBatch(
                            "",
                            listOf(params),
                            "login_with_rcmd_method",
                            "shopee_pay_login"
                        )
                    }
            }
            LayoutMode.OLD -> {
                if (currentLayout == null) {
                    oldUILayout.visibility = View.VISIBLE
                } else if (currentLayout != layout) {
                    fadeView(newUILayout, false)
                    fadeView(oldUILayout, true)
                }
            }
        }
        // Stored after the branch so the comparison above sees the previous mode; the listener is
        // told even when the mode did not change.
        this.currentLayout = layout
        bottomUIListener?.onModeChanged(layout)
    }

    private fun fadeView(view: View, visible: Boolean) {
        // Fading in runs alpha 0 to 1, fading out 1 to 0, over 300 ms.
        val anim = ObjectAnimator.ofFloat(view, "alpha", if(visible) 0f else 1f, if(visible) 1f else 0f)
        anim.interpolator = LinearInterpolator()
        anim.setDuration(300).addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only a faded-out view ends GONE; onAnimationStart makes both visible during the
                // fade.
                view.visibility = if (visible) View.VISIBLE else View.GONE
            }

            override fun onAnimationStart(animation: Animator) {
                view.visibility = View.VISIBLE
            }
        })
        anim.start()
    }

    /**
     * Computed anew on each read from LoginCommonViewModel.getCurrentUserId().
     */
    private val trackRcmdMethod: String
        get() = LoginCommonViewModel.getCurrentUserId()

    /** The rcmd_method value of this layout's tracking events. */
    fun rcmdMethod(): String = trackRcmdMethod

    /** Logs in with the method picked from the other-methods sheet. */
    fun selectMethod(method: LoginMethod) {
        // Throws if bindViewModel has not set commonViewModel yet.
        commonViewModel.triggerLogin(method)
    }

    enum class LayoutMode {
        NEW,
        OLD,
    }

    /**
     * Only onModeChanged has no default body, so BottomUIListenerAdapter still leaves it for
     * subclasses to implement.
     */
    interface BottomUIListener {
        fun onViewClick(v: View) {}
        fun onViewAppear(v: View) {}
        fun onViewDismiss(v: View) {}
        fun onModeChanged(mode: LayoutMode)
    }

    abstract class BottomUIListenerAdapter: BottomUIListener

}
