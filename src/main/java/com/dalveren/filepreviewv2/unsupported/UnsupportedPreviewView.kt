/*
 * Lays out a centered, vertical panel that names a file which cannot be previewed and offers a
 * button to open it elsewhere. The binding is inflated into this layout during construction, and
 * the side and bottom padding comes from a dimension resource. bindPath fills the panel either
 * from the file on disk or from the raw path, depending on showFileName.
 */
package com.dalveren.filepreviewv2.unsupported

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.dalveren.filepreviewv2.FilePreviewController
import com.dalveren.filepreviewv2.databinding.UnsupportedPreviewBinding
import java.io.File

@SuppressLint("ViewConstructor")
open class UnsupportedPreviewView(
    context: Context,
    val controller: FilePreviewController,
    path: String?
) : LinearLayout(context) {

    protected val binding = createBinding()
    protected open val showFileName = true

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        val padding = context.resources.getDimensionPixelSize(R.dimen.screen_padding_large)
        setPadding(padding, 0, padding, padding)
        if (path != null) {
            bindPath(path)
        }
    }

    protected fun createBinding(): UnsupportedPreviewBinding {
        val inflater = LayoutInflater.from(context)
        return UnsupportedPreviewBinding.inflate(inflater, this)
    }

    fun bindPath(path: String) {
        if (showFileName) {
            val file = File(path)
            binding.fileName.text = file.name
            // File.length returns 0 for a missing file, so the size then shows as zero bytes.
            binding.fileSize.text = Formatter.formatFileSize(context, file.length())
            binding.fileOpenButton.setOnClickListener(UnsupportedClickListener(0, this, file))
        } else {
            // In this branch the path is shown as given, and the button opens it by parsing it as
            // a Uri rather than through FileProvider.
            binding.fileName.text = path

            binding.fileSize.visibility = View.GONE
            binding.fileOpenButton.setOnClickListener(OpenFileClickListener(this, path))
        }
    }
}
