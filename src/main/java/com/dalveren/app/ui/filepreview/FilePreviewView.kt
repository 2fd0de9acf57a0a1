/*
 * Hosts a full-screen preview of one file. It picks a PDF, text or fallback viewer by file
 * extension and makes it this frame's only child. Dependencies are injected in init from the
 * hosting context's component, so that context must implement HasComponent<ActivityComponent> or
 * construction throws ClassCastException. showFile is the entry point; if the view is not yet
 * attached, inserting the viewer waits for the first attach. PDF and text viewers also get an
 * extra action-bar dropdown, and the fallback viewer gets none.
 */
package com.dalveren.app.ui.filepreview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.camera.core.i0
import androidx.core.view.ViewCompat
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.activity.ActivityComponent
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.actionbar.ActionDropDownMenu
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.HasComponent
import com.dalveren.filepreview.FilePreviewController
import com.dalveren.filepreview.extension.toFile
import com.dalveren.filepreview.pdf.PdfPreviewView
import com.dalveren.filepreview.text.TextPreviewView
import com.dalveren.filepreview.unsupported.UnsupportedPreviewView
import com.ixbevo.merge_common.ui.loading.LoadingController

@SuppressLint("ViewConstructor")
open class FilePreviewView(
    context: Context,
    @JvmField val uriString: String,
    @JvmField val headers: Map<String, String>?,
    @JvmField val title: String?
) : FrameLayout(context), PageLifecycle {

    /**
     * Every lateinit field here is expected to be set by injectFilePreviewView in init; reading
     * one before that throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: FilePreviewPresenter
    lateinit var scope: Attachable
    lateinit var actionBar: ActionBar
    lateinit var progressIndicator: LoadingController
    lateinit var activity: Activity

    init {
        inflate(context, R.layout.file_preview_view, this)
        (context as HasComponent<ActivityComponent>).get().injectFilePreviewView(this)
    }

    /**
     * Hides the loading indicator, sets a fallback title when none was given, then builds the
     * viewer and inserts it now or on first attach. The same uri drives both the title and the
     * file lookup.
     */
    fun showFile(controller: FilePreviewController, uri: String) {
        progressIndicator.hide()
        if (title.isNullOrEmpty()) {
            (activity as? BaseActivity)?.actionBarHolder?.let { holder ->
                val config = ActionBar.ActionBarConfig()
                config.setType(1)
                config.menuType = 0
                // The title is the text after the last '/', or the whole uri when there is no '/':
                // "docs/a.pdf" gives "a.pdf" and "a.pdf" stays "a.pdf".
                config.title = uri.substringAfterLast('/', uri)
                holder.setActionBarCallback(config)
            }
        }

        // Building a viewer needs a BaseActivity2 for its lifecycle; any other activity returns
        // here with nothing shown, after the indicator has already been hidden.
        val context = (activity as? BaseActivity2) ?: return
        val lifecycle = context.lifecycle
        // Extension matching is case-sensitive, so "report.PDF" goes to the unsupported viewer. If
        // the uri gives no file, the unsupported viewer gets the raw uri and false instead of the
        // file path and true. Only the PDF viewer is added as a lifecycle observer here; the text
        // viewer is handed the lifecycle itself.
        val previewView: ViewGroup = uri.toFile()?.let { file ->
            when (file.extension) {
                "pdf" -> PdfPreviewView(context, controller, file).also { lifecycle.addObserver(it) }
                "csv", "txt", "tsv" -> TextPreviewView(context, lifecycle, file)
                else -> UnsupportedPreviewView(context, controller, file.path, true)
            }
        } ?: UnsupportedPreviewView(context, controller, uri, false)

        // When already attached, the viewer replaces any existing children at once; otherwise the
        // same steps run on the first attach.
        val isAttached = ViewCompat.isAttachedToWindow(this)
        if (isAttached) {
            removeAllViews()
            addView(
                previewView,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            )
            // The fallback viewer returns before the dropdown menu is added.
            if (previewView is UnsupportedPreviewView) {
                return
            }
            setupActionBar(this)
        } else {
            // Defer showing the preview until this view is attached
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // Removing the listener first makes this a one-shot action, so a later
                    // re-attach does not rebuild the child or add the menu again.
                    removeOnAttachStateChangeListener(this)
                    removeAllViews()
                    addView(
                        previewView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    if (previewView is UnsupportedPreviewView) {
                        return
                    }
                    setupActionBar(this@FilePreviewView)
                }

                override fun onViewDetachedFromWindow(view: View) {
                }
            })
        }
    }

    override fun onDestroy() {
        presenter.initView()
        scope.detach(presenter)
    }

    override fun onResume2() {
    }

    override fun onPause2() {
    }

    fun setProgress(i: Int) {
        progressIndicator.run {
            if (i < 0 || i >= 100) {
                o0.t(R.string.sp_label_loading)
                showDelayed()
            } else {
                showDelayed()
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Builds a one-item dropdown whose listener is made from this view, adds a more-menu
         * action to the injected action bar and sets the dropdown on it. It runs only after a PDF
         * or text viewer has been added.
         */
        private fun setupActionBar(filePreviewView: FilePreviewView) {
            val menuData = ActionDropDownMenu.MenuData()
            val dropDownMenuItem =
                ActionDropDownMenu.MenuItem2(o0.t(R.string.sp_open_in_other_apps))
            menuData.items.add(dropDownMenuItem)
            menuData.listener = i0(filePreviewView)
            val menu = ActionDropDownMenu(filePreviewView.context, menuData)
            filePreviewView.actionBar.addAction(MoreMenuItem())
            filePreviewView.actionBar.setDropDownMenu(menu)
        }

    }
}
