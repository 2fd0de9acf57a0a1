/*
 * Adds the post-inflation setup for the file preview. The init block registers this object with
 * its own notifier, and onFinishInflate fires that notifier only on its first call, so
 * onViewChanged runs at most once per instance. onViewChanged shows the loading indicator and
 * attaches and updates the presenter. It then sends the uri to a local display, a download or an
 * error exit.
 */
package com.dalveren.app.ui.filepreview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.manager.ToastManager
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier
import java.io.File

@SuppressLint("ViewConstructor")
class FilePreviewViewImpl(
    context: Context,
    uriString: String,
    headers: Map<String, String>?,
    title: String?
) : FilePreviewView(context, uriString, headers, title), HasViews, OnViewChangedListener {

    private var alreadyInflated = false
    private val onViewChangedNotifier = OnViewChangedNotifier()

    public override fun onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true
            onViewChangedNotifier.notifyViewChanged(this)
        }
        super.onFinishInflate()
    }

    /**
     * Local files are shown at once. http and https urls go to the interactor with the headers;
     * any other scheme shows an error toast and finishes the activity.
     */
    override fun onViewChanged(hasViews: HasViews) {
        progressIndicator.showDelayed()
        scope.attach(presenter)
        presenter.update(this)
        val fileUrl = uriString
        val headerMap = headers
        presenter.apply {
            fileName = fileUrl
            val uri = Uri.parse(fileUrl)
            fileUri = uri
            val scheme = uri.scheme
            val isSchemeEmpty = scheme.isNullOrEmpty()
            val isLocalPath = isSchemeEmpty && uri.isHierarchical
            if (isLocalPath || scheme == "file") {
                val absolutePath = uri.path
                downloadedFile = File(absolutePath!!)
                value.showFile(previewHelper, fileUrl)
                return
            }
            val isRemote =
                scheme == "http" || scheme == "https"
            if (isRemote) {
                interactor.apply {
                    downloadUrl = fileUrl
                    // A null header map leaves headers null; otherwise the interactor gets a
                    // mutable copy, not the caller's map.
                    headers = headerMap?.toMutableMap()
                    executeAndTrace()
                }
            } else {
                value.run {
                    ToastManager.showToast(R.drawable.ic_notice_error, o0.t(R.string.sp_network_error))
                    activity.finish()
                }
            }
        }
    }

    override fun <T : View> internalFindViewById(id: Int): T {
        return findViewById(id)
    }

    init {
        // This instance's notifier is swapped in only while registering and the previous one is
        // restored, so this listener is registered only with this view's own notifier.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }
}
