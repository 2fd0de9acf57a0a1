/*
 * Moves the owner's ViewPager2 to the tapped indicator's page with a smooth scroll.
 */
package com.ixbevo.merge_common.welcome

import android.view.View
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * 通用的指示器点击监听器类。
 *
 * @param index 指示器的索引，用于确定点击此指示器时 ViewPager2 应跳转到的页面索引。
 * @param owner 持有此监听器的 WelcomeBannerView 实例的引用，用于读取页数并切换页面。
 */
class IndicatorClickListener(
    private val index: Int,
    private val owner: WelcomeBannerView // 持有宿主 WelcomeBannerView 的引用
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Real index i sits at position i + 1 in the padded list, because position 0 holds a copy
        // of the last item; with 3 items fakeItemCount is 5 and index 2 goes to 3.
        val targetIndex = index + 1
        // 确保索引有效，避免越界
        if (targetIndex < owner.fakeItemCount) {
            Logger2.debug("WelcomeBannerView","indicator index: ${targetIndex}")
            owner.viewPager.setCurrentItem(targetIndex, true)
        }
        else {
            Logger2.i("WelcomeBannerView","indicator index:${targetIndex} exceed count:${owner.fakeItemCount}")
        }
    }
}
