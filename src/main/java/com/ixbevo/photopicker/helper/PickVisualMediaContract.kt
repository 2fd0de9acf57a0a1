package com.ixbevo.photopicker.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the system photo picker (the document picker before Android 13) for the given media type.
 * A single pick gives the picked Uri or null; a multiple pick gives the picked Uris, at most
 * maxItems of them, or an empty list.
 */
class PickVisualMediaContract @JvmOverloads constructor(
    private val maxItems: Int,
    private val single: Boolean = false
) : ActivityResultContract<MediaTypeSpec, Any?>() {

    override fun createIntent(context: Context, input: MediaTypeSpec): Intent {
        val mimeType = input.mediaType.mimeType
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
            if (mimeType != null) {
                intent.type = mimeType
            }
            if (!single && maxItems > 1) {
                // The picker refuses a limit above its own, and a limit of 1.
                intent.putExtra(
                    MediaStore.EXTRA_PICK_IMAGES_MAX,
                    maxItems.coerceIn(1, MediaStore.getPickImagesMaxLimit())
                )
            }
            return intent
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        if (mimeType != null) {
            intent.type = mimeType
        } else {
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        }
        if (!single) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        val uris = if (resultCode == Activity.RESULT_OK && intent != null) pickedUris(intent) else emptyList()
        return if (single) uris.firstOrNull() else uris.take(maxItems)
    }

    private fun pickedUris(intent: Intent): List<Uri> {
        val uris = LinkedHashSet<Uri>()
        intent.data?.let { uris.add(it) }
        val clipData = intent.clipData
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
                clipData.getItemAt(i).uri?.let { uris.add(it) }
            }
        }
        return uris.toList()
    }
}
