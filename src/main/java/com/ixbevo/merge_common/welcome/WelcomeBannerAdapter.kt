/*
 * Binds BannerData pages into welcome_banner_item rows. Types 1 and 2 show an image loaded through
 * ImageLoader2, and type 3 shows a Lottie animation. The holder looks up its four views once, and
 * binding switches which of the image and Lottie views is visible, so for these types a recycled
 * row never shows both.
 */
package com.ixbevo.merge_common.welcome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.beeasy.toppay.R
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.ImageLoader2

class WelcomeBannerAdapter(
    private val context: Context,
    var items: List<BannerData>
) : RecyclerView.Adapter<WelcomeBannerAdapter.BannerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.welcome_banner_item, parent, false)
        return BannerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {

        val item = items[position]
        holder.titleView.setText(item.title)
        holder.subtitleView.setText(item.contents)

        // Any other type value changes neither view's visibility, so a recycled holder keeps what
        // it last showed.
        when (item.type) {
            1, 2 -> {
                // 使用PNG图片
                holder.image.visibility = View.VISIBLE
                holder.lottieView.visibility = View.GONE
                // A null url leaves the image view as it was.
                item.url?.let {
                    ServiceRouter.instance.getService(
                        ImageLoader2::class.java
                    )!!.displayImage(context, it, holder.image)
                }
            }
            3 -> {
                // 使用Lottie动画
                holder.image.visibility = View.GONE
                holder.lottieView.visibility = View.VISIBLE
                
                // A fresh failure listener is set on every bind, so a fallback goes to this
                // holder's own view.
                holder.lottieView.setFailureListener(LottieFailureListener(holder))

                // A bundled asset wins over a url; with neither, the Lottie view is shown but
                // nothing is started.
                if (item.lottieAsset != null) {
                    holder.lottieView.setAnimation(item.lottieAsset)
                    holder.lottieView.playAnimation()
                } else if (item.url != null) {
                    holder.lottieView.setAnimationFromUrl(item.url)
                    holder.lottieView.playAnimation()
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    data class BannerData(
        val type: Int = 1,
        @DrawableRes val imageResId: Int = 0,
        val lottieAsset: String? = null,
        val url: String? = null,
        val title: String?,
        val contents: String?
    ) {
        /** What the page shows, as the scroll and impression tracking name it: its title. */
        val feature: String?
            get() = title
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.carousel_image)
        val lottieView: LottieAnimationView = itemView.findViewById(R.id.carousel_lottie)
        val titleView: TextView = itemView.findViewById(R.id.carousel_item_title)
        val subtitleView: TextView = itemView.findViewById(R.id.carousel_item_subtitle)
    }
}
