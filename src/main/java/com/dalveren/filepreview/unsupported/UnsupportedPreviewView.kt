/*
 * Shows the name and size of content that has no preview, with a button that opens it elsewhere
 * through FilePreviewController.openUri. isFile decides how the path is read: either as a local
 * file, exposed through a FileProvider URI under the controller's authority, or as a URI string
 * shown as it is.
 */
package com.dalveren.filepreview.unsupported

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import com.beeasy.toppay.R
import com.dalveren.filepreview.FilePreviewController
import com.dalveren.filepreviewv2.databinding.UnsupportedPreviewBinding
import java.io.File

@SuppressLint("ViewConstructor")
open class UnsupportedPreviewView(
    context: Context,
    val controller: FilePreviewController,
    path: String?,
    val isFile: Boolean
) : LinearLayout(context) {

    val binding: UnsupportedPreviewBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.unsupported_preview, this)
        binding = UnsupportedPreviewBinding.bind(this)

        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL

        context.resources.getDimensionPixelSize(R.dimen.screen_padding_large).also {
            setPadding(it, 0, it, it)
        }

        // With a null path nothing is bound here; callers can bind later, since bindPath is
        // public.
        if (path != null) {
            bindPath(path)
        }
    }

    fun bindPath(path: String) {
        if (isFile) {
            val file = File(path)
            binding.fileName.text = file.name
            // Formatter.formatFileSize renders the byte count for the context's locale;
            // File.length gives 0 for a missing file.
            binding.fileSize.text = Formatter.formatFileSize(context, file.length())
            binding.fileOpenButton.setOnClickListener {
                context.let {
                    val uri = FileProvider.getUriForFile(
                        it,
                        controller.authority,
                        file
                    )
                    FilePreviewController.openUri(it, uri)
                }
            }
        } else {
            binding.fileName.text = path
            // A URI string has no size that can be read here, so the size field is hidden.
            binding.fileSize.isVisible = false
            binding.fileOpenButton.setOnClickListener {
                FilePreviewController.openUri(context, Uri.parse(path))
            }
        }
    }
}
