/*
 * Draws one square grid cell for a gallery item: a thumbnail, a duration badge for videos, a
 * selection checkbox and a failure overlay. bind picks the thumbnail source (video frame, existing
 * local file, or the raw path string) and formats the video length. It syncs the checkbox from the
 * item's enabled flag without firing the listener. The listener is kept in a field so bind can
 * detach and reattach it around each change it makes itself.
 */
package com.dalveren.app.ui.gallery

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.ui.base.Binder2
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.app.util.VideoThumbnailFetcher
import com.dalveren.core.imageloader.ScaleType
import org.androidannotations.annotations.EViewGroup
import org.androidannotations.annotations.ViewById
import java.io.File

@EViewGroup
open class GalleryItemView(context: Context?, private val hideCheckBox: Boolean) :
    FrameLayout(context), Binder2<GalleryData?> {

    /**
     * AndroidAnnotations fills these view fields after inflation; bind dereferences them with !!,
     * so it must not run before that.
     */
    @JvmField
    @ViewById
    var thumbnail: ImageView? = null

    @JvmField
    @ViewById
    var durationContainer: ViewGroup? = null

    @JvmField
    @ViewById
    var durationText: TextView? = null

    @JvmField
    @ViewById
    var checkBox: CheckBox? = null

    @JvmField
    @ViewById
    var overlay: View? = null

    private val placeholder: ColorDrawable =
        ColorDrawable(o0.j(R.color.secondary))

    /**
     * The listener is stored as well as set, so bind can reattach it after resetting the checkbox.
     */
    fun setCheckedChangeListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener?) {
        this.checkedChangeListener = checkedChangeListener
        checkBox!!.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun bind(galleryData: GalleryData?) {
        // galleryData must not be null; the !! throws otherwise.
        val file = File(galleryData!!.path)
        if (galleryData.isVideo) {
            ImageLoaderManager.getLoader().with(context).run {
                load(
                    Uri.parse(
                        "video://${galleryData.path}"
                    )
                ).modelLoader(
                    VideoThumbnailFetcher
                ).placeholder(placeholder).run {
                    overrideSize(THUMBNAIL_SIZE, THUMBNAIL_SIZE).scaleType(ScaleType.CENTER_CROP)
                        .into(thumbnail!!)
                }
            }
            durationContainer!!.visibility = VISIBLE
            // videoTime is in milliseconds. 3,725,000 ms gives 3725 s, so 5 seconds, 62 % 60 = 2
            // minutes and 1 hour.
            val totalSeconds = galleryData.videoTime / 1000
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 60 / 60
            val hoursText = androidx.appcompat.d.e(hours)
            val minutesText = androidx.appcompat.d.e(minutes)
            val secondsText = androidx.appcompat.d.e(seconds)
            val sb = StringBuilder()
            // The hour part and its colon are prepended only when hours is above zero; shorter
            // videos show just minutes and seconds.
            if (hours > 0) {
                sb.append(hoursText)
                sb.append(":")
            }
            val duration = sb.append(minutesText).append(":").append(secondsText).toString()
            durationText!!.text = duration
        } else if (file.exists()) {
            ImageLoaderManager.getLoader().with(context).run {
                load(Uri.fromFile(file)).placeholder(
                    placeholder
                ).run {
                    overrideSize(THUMBNAIL_SIZE, THUMBNAIL_SIZE).scaleType(ScaleType.CENTER_CROP)
                        .into(thumbnail!!)
                }
            }
        } else {
            ImageLoaderManager.getLoader().with(context).run {
                load(galleryData.path)
                    .placeholder(placeholder).run {
                        overrideSize(THUMBNAIL_SIZE, THUMBNAIL_SIZE)
                            .scaleType(ScaleType.CENTER_CROP).into(thumbnail!!)
                    }
            }
        }
        checkBox!!.also {
            // Clearing the listener before setting isChecked keeps a rebind from being reported as
            // a checked change.
            it.setOnCheckedChangeListener(null)
            it.isChecked = galleryData.enabled
            it.setOnCheckedChangeListener(checkedChangeListener)
        }

        // Failed items show the overlay and hide the checkbox. Other items hide the overlay and
        // show the checkbox unless hideCheckBox was set.
        overlay!!.takeIf { galleryData.failed }?.run {
            this@GalleryItemView.overlay!!.visibility = VISIBLE
            checkBox!!.visibility = GONE
        } ?: let {
            overlay!!.visibility = GONE
            checkBox!!.visibility = if (hideCheckBox) GONE else VISIBLE
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square cells: height follows width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    companion object {
        /**
         * Computed once when the class is loaded: o0.p() divided by 3, halved and truncated, so
         * 1080 gives 180.
         */
        @JvmField
        val THUMBNAIL_SIZE = (o0.p() / 3f * 0.5f).toInt()
    }
}
