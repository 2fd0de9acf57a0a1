/*
 * When the view is clicked, parses the stored path as a Uri and opens it with
 * FilePreviewController.openUri using the owning view's context. The clicked view argument is not
 * used.
 */
package com.dalveren.filepreviewv2.unsupported

import android.net.Uri
import android.view.View
import com.dalveren.filepreviewv2.FilePreviewController

class OpenFileClickListener(
    private val owner: UnsupportedPreviewView,
    private val path: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        FilePreviewController.openUri(owner.context, Uri.parse(path))
    }
}
