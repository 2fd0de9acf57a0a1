/*
 * When a banner's Lottie animation fails to load, logs the error and plays the bundled
 * landing_loading.json asset in the same view instead.
 */
package com.ixbevo.merge_common.welcome

import com.airbnb.lottie.LottieListener
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * 监听 Lottie 动画加载失败事件的监听器。
 * 当动画加载或解析失败时，被调用。
 */
class LottieFailureListener (
    private val owner: WelcomeBannerAdapter.BannerViewHolder
) : LottieListener<Throwable?> {

    override fun onResult(error: Throwable?) {
        // 记录警告日志，并输出的异常信息
        Logger2.warn("WelcomeBannerAdapter", "lottie load view failed, error: ${error}")

        // 失败时回滚到本地动画
        owner.lottieView.setAnimation("landing_loading.json")
        owner.lottieView.playAnimation()
    }
}
