/*
 * Base activity that places each subclass layout below a shared action bar inside a vertical root
 * layout, forces portrait orientation, and forwards lifecycle events to an ActivityLifecycleHook
 * and to ActivityStartTracker. Subclasses supply getLayoutResId and setupViews, which onCreate
 * calls after the root layout is built. Subclasses may also override the page getters to turn on a
 * one-time page duration report at the first resume. Permission results and activity results go to
 * callbacks registered by request code in two SparseArrays.
 */
package com.renreren.common.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.beeasy.toppay.R
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.merge_common.activitystart.ActivityStartTracker
import com.ixbevo.merge_common.device.installedappinfo.GetInstallAppInfoPopupHandler
import com.ixbevo.merge_common.permission.interfaces.DenyCallback
import com.ixbevo.merge_common.permission.interfaces.GrantCallback
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import com.ixbevo.merge_common.services.WindowFocusListener
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Objects

@Deprecated(message = "")
abstract class BaseActivity : AppCompatActivity(), Handler.Callback {
    var mActionBar: ActionBarView? = null
    lateinit var mContentView: View
    lateinit var mRootLayout: LinearLayout
    var mSelf: BaseActivity? = null
    /**
     * Keyed by permission request code and looked up in onRequestPermissionsResult.
     */
    val mPermissionCallbacks: SparseArray<GrantCallback> = SparseArray<GrantCallback>()
    /**
     * Keyed by activity request code. onActivityResult runs a match before any other handling, and
     * onDestroy clears all entries.
     */
    val mActivityResultCallbacks: SparseArray<DenyCallback> = SparseArray<DenyCallback>()
    val mLifecycleHook: ActivityLifecycleHook
    /**
     * Set at the start of onCreate. While it is still 0, onResume skips the duration report.
     */
    var startTime: Long = 0
    /**
     * Guards the page duration report so that it fires at most once per activity instance.
     */
    var reported: Boolean = false

    init {
        // The handler is created with this activity as its callback but not kept
        Handler(this)
        // The !! throws during construction if ServiceRouter returns no ActivityLifecycleHook.
        mLifecycleHook = ServiceRouter.getService(ActivityLifecycleHook::class.java)!!
    }

    abstract fun getLayoutResId(): Int

    abstract fun setupViews()

    /**
     * Does nothing before onCreate creates the action bar, because mActionBar is still null then.
     */
    final override fun setTitle(strResID: Int) {
        mActionBar?.setTitleText(getString(strResID))
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        ServiceRouter.getService(WindowFocusListener::class.java)!!
            .onWindowFocusChanged(this, hasFocus)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        startTime = System.currentTimeMillis()
        // Goes through the override of setRequestedOrientation below, so on API 26 the portrait
        // request is skipped for translucent or floating windows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // On API 29, give the restored saved-state bundles this activity's class loader
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && savedInstanceState != null) {
                savedInstanceState.setClassLoader(getClassLoader())
                val savedRegistryBundle: android.os.Bundle? =
                    savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
                if (savedRegistryBundle != null) {
                    for (name in savedRegistryBundle.keySet()) {
                        val bundle: android.os.Bundle? =
                            savedRegistryBundle.get(name) as Bundle?
                        if (bundle != null) {
                            bundle.setClassLoader(getClassLoader())
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
        }

        // Runs after the class loader adjustment above, so super restores state from the adjusted
        // bundles.
        super.onCreate(savedInstanceState)
        mSelf = this
        // Window features must be requested before any content is set, which is why this step
        // comes before setContentView below.
        if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val actionBar = ActionBarView(this)
        mActionBar = actionBar
        actionBar.setBackClickListener(ClickListener(this, 0))
        mRootLayout = LinearLayout(this)
        mRootLayout.orientation = LinearLayout.VERTICAL
        // Height comes from a dimension resource and is truncated to whole pixels by toInt. A
        // width of -1 is MATCH_PARENT.
        var actionBarHeight: Int = resources.getDimension(R.dimen.com_ixtefen_renreren_action_bar_height).toInt()
        mRootLayout.addView(actionBar, LinearLayout.LayoutParams(-1, actionBarHeight))
        // A layout id of 0 means no content view. In that case mContentView stays uninitialized,
        // reading it throws, and the root layout is never set as content.
        if (getLayoutResId() != 0) {
            val view: View = LayoutInflater.from(this).inflate(getLayoutResId(), null)
            mContentView = view
            mRootLayout.addView(mContentView, LinearLayout.LayoutParams(-1, -1))
            super.setContentView(mRootLayout)
        }
        setActionBarVisible(true)
        // setupViews runs after the views exist, so subclasses can find and bind them.
        setupViews()
        mLifecycleHook.onActivityPreDestroyed(this)
    }

    override fun onStart() {
        super.onStart()
        mLifecycleHook.onActivityPreCreated(this)
    }

    public override fun onResume() {
        super.onResume()
        ActivityStartTracker.removeResumedActivity(this)
        mLifecycleHook.onActivityPreStarted(this)
        val pageName = getPageName()
        val pageCategory = getPageCategory()
        val pageSource = getPageSource()
        // Report the time from creation to the first resume, once per activity
        if (!TextUtils.isEmpty(pageName)
            && startTime != 0L
            && !reported
        ) {
            reported = true
            // For example, an activity created at 1000 ms and first resumed at 1450 ms reports 450
            // ms. pageName!! cannot fail here because the isEmpty check above was false.
            val pageDurationInMs: Long = System.currentTimeMillis() - startTime
            FlowReporter.reportPageDuration(pageDurationInMs, pageName!!, pageCategory, pageSource)
        }
        // Runs on every resume and passes the concrete subclass's simple name.
        GetInstallAppInfoPopupHandler.showPopup(this, javaClass.simpleName)
    }

    final override fun onPause() {
        super.onPause()
        mLifecycleHook.onActivityPreResumed(this)
    }

    override fun onStop() {
        super.onStop()
        // Removes any loading indicator added by showLoading when the activity stops.
        hideLoading()
        mLifecycleHook.onActivityPreStopped(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        ActivityStartTracker.removeRootActivity(this)
        // Drops the registered result callbacks; the permission callbacks are left in place.
        mActivityResultCallbacks.clear()
        mLifecycleHook.onActivityPreStopped(this)
    }

    public override fun finish() {
        ActivityStartTracker.markRootActivity(this)
        super.finish()
    }

    fun setActionBarVisible(isVisible: Boolean) {
        mActionBar?.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    open fun getPageName(): String? {
        return null
    }

    open fun getPageCategory(): String? {
        return null
    }

    open fun getPageSource(): String? {
        return null
    }

    /**
     * When tracking is enabled, records this activity's hash code in resumedActivities before the
     * activity is started for a result.
     */
    final override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (ActivityStartTracker.isTrackerEnabled) {
            Objects.toString(this)
            ActivityStartTracker.resumedActivities.put(hashCode(), true)
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    public override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A registered callback takes precedence. The redirect branch is checked only when no
        // callback exists for this request code.
        val cb: DenyCallback? = mActivityResultCallbacks.get(requestCode)
        if (cb != null) {
            cb.run()
        } else if (requestCode == 14386 && resultCode == RESULT_OK
            && data!!.hasExtra("GestureUnlockActivity.redirect_intent")
        ) {
            // Starts the redirect intent carried in the result extra, but only for that request
            // code when the result is RESULT_OK.
            startActivity(
                (data.getParcelableExtra<Intent>("GestureUnlockActivity.redirect_intent"))
            )
        }
    }

    // On API 26, a translucent or floating window keeps its current orientation
    final override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            var translucent: Boolean
            try {
                // Reads the internal styleable Window attribute array through reflection and calls
                // ActivityInfo's hidden isTranslucentOrFloating check on the resulting TypedArray.
                // Any failure counts as not translucent.
                val styleableClass: Class<*> =
                    Class.forName("com.android.internal.R\$styleable")
                val windowField: Field = styleableClass.getField("Window")
                val window: IntArray? = windowField.get(null) as IntArray?
                val ta: TypedArray? = obtainStyledAttributes(window)
                val isTranslucentOrFloatingMethod: Method =
                    ActivityInfo::class.java.getMethod(
                        "isTranslucentOrFloating",
                        TypedArray::class.java
                    )
                isTranslucentOrFloatingMethod.setAccessible(true)
                translucent = isTranslucentOrFloatingMethod.invoke(null, ta) as Boolean
                isTranslucentOrFloatingMethod.setAccessible(false)
            } catch (e: Exception) {
                translucent = false
            }
            // Returning here leaves the orientation unchanged instead of calling super.
            if (translucent) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    final override fun handleMessage(msg: Message): Boolean {
        // Only records an empty trace span. Returning false lets the Handler run its own handling
        // of the message.
        Tracer.begin("handleMessage", "com/renreren/common/ui/BaseActivity", "message")
        Tracer.end("handleMessage", "com/renreren/common/ui/BaseActivity", "message")
        return false
    }

    fun showLoading() {
        LoadingHelper.showLoading(0, this)
    }

    fun hideLoading() {
        LoadingHelper.removeLoading(this)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A missing entry means the permission result is ignored apart from the super call.
        if (mPermissionCallbacks != null && mPermissionCallbacks.get(requestCode) != null) {
            val cb: GrantCallback? = mPermissionCallbacks.get(requestCode)
            cb?.run()
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the newest intent rather than
        // the launch intent.
        setIntent(intent)
    }
}
