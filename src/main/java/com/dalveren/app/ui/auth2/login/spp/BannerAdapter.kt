package com.dalveren.app.ui.auth2.login.spp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.beeasy.toppay.R
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.ImageLoader2

/**
 * The pages of WelcomeBannerView: type 1 and 2 show an image from url, type 3 a Lottie animation
 * from the asset (else from url), each with its title and text.
 */
class BannerAdapter(
    private val context: Context,
    var items: List<Item>
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /** One page; duration is how long, in seconds, the page's animation runs. */
    data class Item(
        val type: Int,
        val lottieAsset: String?,
        val url: String?,
        val title: String?,
        val contents: String?,
        val duration: Int
    )

    /** The holder bound to each page position, for getFirstFrameBitmap. */
    private val boundHolders = HashMap<Int, BannerViewHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.welcome_banner_item, parent, false)
        return BannerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        boundHolders.values.remove(holder)
        boundHolders[position] = holder
        val item = items[position]
        holder.titleView.text = item.title
        holder.subtitleView.text = item.contents
        if (item.type == 3) {
            holder.image.visibility = View.GONE
            holder.lottieView.visibility = View.VISIBLE
            if (item.lottieAsset != null) {
                holder.lottieView.setAnimation(item.lottieAsset)
                holder.lottieView.playAnimation()
            } else if (item.url != null) {
                holder.lottieView.setAnimationFromUrl(item.url)
                holder.lottieView.playAnimation()
            }
        } else {
            holder.image.visibility = View.VISIBLE
            holder.lottieView.visibility = View.GONE
            item.url?.let {
                ServiceRouter.instance.getService(ImageLoader2::class.java)?.displayImage(context, it, holder.image)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Rewinds the page's animation to its first frame, so the page comes in from its start, and
     * returns that frame drawn as a bitmap; null while the page is not bound or not laid out.
     */
    fun getFirstFrameBitmap(position: Int): Bitmap? {
        val holder = boundHolders[position] ?: return null
        val view = holder.lottieView
        view.progress = 0f
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.carousel_image)
        val lottieView: LottieAnimationView = itemView.findViewById(R.id.carousel_lottie)
        val titleView: TextView = itemView.findViewById(R.id.carousel_item_title)
        val subtitleView: TextView = itemView.findViewById(R.id.carousel_item_subtitle)
    }
}
