/*
 * Hosts the media picker screen. Its page is a GalleryTabView built from the intent extras, and
 * the activity forwards resume, pause and destroy to that view. The Dagger component is built in
 * injectComponent and exposed through get() for child views. onPageCreated registers a picker
 * launcher for this activity before setting the page. onDestroy removes the single-item launcher
 * entry keyed by this activity's hashCode.
 */
package com.dalveren.app.ui.gallery

import android.os.Build
import android.os.Bundle
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.util.HasComponent
import com.ixbevo.photopicker.helper.MediaTypes
import com.ixbevo.photopicker.helper.PickImageLimit
import com.ixbevo.photopicker.helper.PickerLauncherRegistry
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra

@EActivity
open class GalleryActivity : BaseActivity(), HasComponent<GalleryComponent?> {
    /**
     * Set in onPageCreated. onPause, onResume and onDestroy all use it, so they throw
     * UninitializedPropertyAccessException if that never ran.
     */
    lateinit var pickerCallback: GalleryTabView
    private var gallery: GalleryComponent? = null

    /**
     * AndroidAnnotations fills these extras from the launching intent; the defaults here apply
     * when an extra is absent.
     */
    @Extra
    @JvmField
    var mediaType = 0

    @Extra
    @JvmField
    var maxSelect = 1

    @Extra
    @JvmField
    var minSelect = 1

    @Extra
    @JvmField
    var initialFolder = ""

    @Extra
    @JvmField
    var showCamera: Boolean? = true

    public override fun onPageCreated(bundle: Bundle?) {
        GalleryTabView(
            this,
            mediaType,
            maxSelect,
            minSelect,
            initialFolder,
            showCamera
        )
            .also { pickerCallback = it }
            .apply {
                // Registration happens before setPageView, so the launcher exists by the time the
                // tab view is shown.
                PickerLauncherRegistry.registerLauncher(
                    this@GalleryActivity,
                    this,
                    if (!MediaTypes.isPickerAvailable() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) Int.MAX_VALUE else PickImageLimit.INSTANCE.maxLimit
                )
                setPageView(this)
            }

        actionBarOrNull!!.setBackgroundColor(o0.j(R.color.secondary_dark))
    }

    public override fun onActionBarConfigured(actionBarConfig: ActionBar.ActionBarConfig) {
        actionBarConfig.run {
            setType(1)
            type = 1
            menuType = 0
            title = o0.t(R.string.sp_label_gallery)
        }
    }

    override fun injectComponent(parent: AppUserComponent) {
        gallery =
            DaggerGalleryComponent
                .builder()
                .parent(parent)
                .activityModule(ActivityModule(this))
                .build()

        // gallery was assigned on the line above, so this !! cannot fail.
        gallery!!.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        pickerCallback.onDestroy()
        PickerLauncherRegistry.singleItemLaunchers.remove(hashCode())
    }

    override fun onPause() {
        super.onPause()
        pickerCallback.onHide()
    }

    override fun onResume() {
        super.onResume()
        pickerCallback.onShow()
    }

    override fun get(): GalleryComponent? {
        return gallery
    }
}
