/*
 * Shows delivery proof images by hosting one child view chosen from the image count, and rebuilds
 * that child only when the choice changes. bindViewModel maps the count to an ImageLayout. It
 * reuses the current child when that child's content type matches and otherwise swaps in a new
 * one. The child's click listener reads the host's message and viewModel at click time and passes
 * them to callback. onViewClicked sends the parent cell host an event and a theme chosen by
 * whether more than one image is bound.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.image

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtefen.android.appkit.tools.helper.DimenHelper
import com.dalveren.chat.sdk.data.utils.ThemeMode
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback.DeliveryStatusItemCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusViewModel
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

/**
 * DeliveryImagesView - 交付证明图片视图
 *
 * 根据图片数量和布局类型，动态创建对应的视图:
 * - SINGLE_IMAGE  -> SingleImageView  (单图)
 * - TWO_IMAGES    -> TwoImagesView    (2张图)
 * - THREE_IMAGES  -> ThreeImagesView  (3张图)
 * - FOUR_PLUS_IMAGES -> FourImagesView (4张及以上)
 *
 * 设计要点:
 * 1. bindViewModel 中根据 contentType 变化动态切换子 View
 *    - 如果类型未变，只更新数据
 *    - 如果类型已变 (例如从 3 张变成 4 张)，移除旧 View 并创建新 View
 * 2. 使用 ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) 保证
 *    子 View 填满宽度，高度自适应
 */
class DeliveryImagesView(
    context: Context,
    parent: CellHost?,
) : DeliveryStatusComponentView<DeliveryStatusViewModel>(context, parent) {

    init {
        // 四边统一内边距
        val padding = DimenHelper.DEFAULT_PADDING
        setPadding(padding, padding, padding, padding)
    }

    /** 外部注册的交付证明图片点击事件回调 */
    var callback: DeliveryStatusItemCallback? = null

    /** 内部图片区域子 View */
    private var contentView: DeliveryProofImageView? = null

    /**
     * An empty image list returns here before any view work, so contentView and its children stay
     * as they were.
     */
    override fun bindViewModel(viewModel: DeliveryStatusViewModel) {
        // 无图片时不展示内容
        if (viewModel.images.isEmpty()) return

        val newType = ImageLayout.fromImageCount(viewModel.images.size)

        // 布局类型未变化时，只更新数据
        if (contentView?.getContentType() == newType) {
            contentView?.bind(viewModel)
            return
        }

        // 布局类型变化，移除旧子 View
        removeAllViews()
        contentView = null

        // 根据新的布局类型创建对应子 View
        val newView: DeliveryProofImageView = when (newType) {
            ImageLayout.SINGLE_IMAGE -> SingleImageView(context)
            ImageLayout.TWO_IMAGES -> TwoImagesView(context)
            ImageLayout.THREE_IMAGES -> ThreeImagesView(context)
            ImageLayout.FOUR_PLUS_IMAGES -> FourImagesView(context)
        }

        // 点击图片时，将当前消息与视图模型交给回调处理
        newView.onImageClickListener = { view, clickedImage ->
            val currentMessage = message
            if (currentMessage != null) {
                val currentViewModel = this@DeliveryImagesView.viewModel
                if (currentViewModel != null) {
                    callback?.onItemAction(view, currentMessage, clickedImage, currentViewModel)
                }
            }
        }
        newView.bind(viewModel)

        // 添加到本视图，使用 ConstraintLayout 参数
        val lp = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.addView(newView, lp)

        contentView = newView
    }

    /**
     * 根据图片数量通知外层视图：多图使用浅色主题，单图使用深色主题
     */
    override fun onViewClicked() {
        val parentView = iChatItemParentView ?: return
        // A null viewModel counts as zero images. For example, 2 images send Empty and LIGHT,
        // while 1 or 0 images send Cancelled and DARK.
        val imageCount = viewModel?.images?.size ?: 0
        if (imageCount > 1) {
            parentView.dispatchEvent(ChatCallbackResult.Empty.instance)
            parentView.handleData(ThemeMode.LIGHT)
        } else {
            parentView.dispatchEvent(ChatCallbackResult.Cancelled.instance)
            parentView.handleData(ThemeMode.DARK)
        }
    }
}
