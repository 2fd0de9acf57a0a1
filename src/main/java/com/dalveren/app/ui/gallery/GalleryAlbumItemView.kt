/*
 * Renders one album row in a list: the album name, how many items it has and a square thumbnail of
 * its first item. Views are inflated and looked up in onFinishInflate, and bind fills them.
 * Thumbnails are loaded either through a video-frame fetcher or as a plain file, sized with
 * GalleryItemView.THUMBNAIL_SIZE and center-cropped.
 */
package com.dalveren.app.ui.gallery

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo
import com.dalveren.app.data.viewmodel.GalleryItemInfo
import com.dalveren.app.ui.base.Binder2
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.app.util.ListUtil
import com.dalveren.app.util.VideoThumbnailFetcher
import com.dalveren.core.imageloader.ScaleType
import org.androidannotations.annotations.EViewGroup
import org.androidannotations.annotations.ViewById
import java.io.File

@EViewGroup(R.layout.album_item_layout)
open class GalleryAlbumItemView(context: Context?) : LinearLayout(context), Binder2<Any?> {

    /**
     * The three view fields start null and are filled in onFinishInflate; bind dereferences them
     * with !!, so binding before that throws NullPointerException.
     */
    @JvmField
    @ViewById(com.facebook.R.id.icon)
    var thumbnail: ImageView? = null

    @JvmField
    @ViewById(R.id.label)
    var label: TextView? = null

    @JvmField
    @ViewById(R.id.count)
    var countLabel: TextView? = null

    /** Built in code (BindableListAdapter calls this by hand): adds the row's views and binds them. */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.album_item_layout, this)
        thumbnail = findViewById(com.facebook.R.id.icon)
        label = findViewById(R.id.label)
        countLabel = findViewById(R.id.count)
    }

    /**
     * obj must be a GalleryAlbumInfo; anything else throws ClassCastException. For a null or empty
     * image list only the name is set, and count and thumbnail are cleared.
     */
    override fun bind(obj: Any?) {
        val albumInfo = obj as GalleryAlbumInfo
        label!!.text = albumInfo.name
        val list = albumInfo.imageList
        if (!ListUtil.isNullOrEmpty(list)) {
            // The count shows the full list size, so an album of 12 items shows "12".
            countLabel!!.text = list.size.toString()
            if ((list[0] as GalleryItemInfo).isVideo) {
                ImageLoaderManager.getLoader().with(context).run {
                    load(Uri.parse("video://${(list[0] as GalleryItemInfo).path}")).modelLoader(
                        VideoThumbnailFetcher
                    ).run {
                        overrideSize(
                            GalleryItemView.THUMBNAIL_SIZE, GalleryItemView.THUMBNAIL_SIZE
                        ).scaleType(ScaleType.CENTER_CROP).into(thumbnail!!)
                    }
                }
            } else {
                ImageLoaderManager.getLoader().with(context).run {
                    // Images are loaded from a file uri built from the first item's path.
                    load(
                        Uri.fromFile(
                            File(
                                (list[0] as GalleryItemInfo).path
                            )
                        )
                    ).run {
                        overrideSize(
                            GalleryItemView.THUMBNAIL_SIZE, GalleryItemView.THUMBNAIL_SIZE
                        ).scaleType(ScaleType.CENTER_CROP).into(thumbnail!!)
                    }
                }
            }
        } else {
            countLabel!!.text = ""
            thumbnail!!.setImageDrawable(null)
        }
    }
}
