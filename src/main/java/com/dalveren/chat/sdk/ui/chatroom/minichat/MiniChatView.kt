/*
 * Hosts a ChatRoomView in a bottom sheet inside a CoordinatorLayout, with a header above it and a
 * transparent strip whose tap collapses the sheet. The constructor inflates the layout and checks
 * the three child views it needs. It then builds the binding and injects dependencies through the
 * activity before giving the presenter the business, conversation and user ids. The strip's click
 * and the header's hide callback both collapse the sheet through the stored behavior, and the
 * header callback then reports the minimize to the presenter's listener.
 */
package com.dalveren.chat.sdk.ui.chatroom.minichat

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.beeasy.toppay.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.splitinstall.o0
import com.dalveren.chat.sdk.databinding.MiniChatHeaderBinding
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.ui.base.BaseContentActivity
import com.dalveren.chat.sdk.ui.base.PresenterAttachable
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
import javax.inject.Inject
import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * The context must also implement Supplier, and its get() must return a ChatSdkInjector; otherwise
 * the cast in init throws ClassCastException.
 */
class MiniChatView(
    context: BaseContentActivity<*>,
    contentView: ChatRoomView,
    bizId: Int,
    conversationId: Long,
    convoUserId: Long
) :
    CoordinatorLayout(context) {

    @JvmField
    val binding: MiniChatHeaderBinding
    /**
     * Stays null until the sheet setup in init has run, and every use goes through ?. so that
     * calls made before then do nothing.
     */
    internal var bottomSheetBehavior = null as? LockableBottomSheetBehavior<LinearLayout>
    /**
     * Starts at alpha 0, so the view's background begins fully transparent.
     */
    private var backgroundDrawable = null as ColorDrawable?

    @Inject
    lateinit var mActivity: Activity

    @Inject
    lateinit var mPresenter: MiniBizChatPresenter

    @Inject
    lateinit var mScope: PresenterAttachable

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_sdk_mini_chat_view, this)
        val lBottomSheet = ViewBindings.findChildViewById<View>(this, R.id.l_bottom_sheet) as LinearLayout?
        val miniChatHeader = ViewBindings.findChildViewById<View>(this, R.id.mini_chat_header) as MiniChatHeaderView?
        val vTransparent = ViewBindings.findChildViewById<View>(this, R.id.v_transparent)
        // Throws for the first missing id, checked in the order bottom sheet, header, then
        // transparent strip.
        if (lBottomSheet == null || miniChatHeader == null || vTransparent == null) {
            val missingId = resources.getResourceName(
                if (lBottomSheet == null) R.id.l_bottom_sheet else if (miniChatHeader == null) R.id.mini_chat_header else
                    R.id.v_transparent
            )
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        binding = MiniChatHeaderBinding(
            this,
            lBottomSheet,
            miniChatHeader,
            vTransparent
        )

        ((context as Supplier<*>).get() as ChatSdkInjector).injectMiniChat(this)

        // This must run after the injection above, because reading a lateinit field before it is
        // set throws.
        mScope.attachPresenter(mPresenter)
        mPresenter.businessId = bizId
        mPresenter.conversationId = conversationId
        mPresenter.convoUserId = convoUserId

        lBottomSheet.addView(contentView)

        // BottomSheetBehavior.from throws IllegalArgumentException unless lBottomSheet's layout
        // params carry a BottomSheetBehavior; a peek height of 0 hides the sheet entirely when it
        // is collapsed.
        val behavior = BottomSheetBehavior.from(lBottomSheet)
        behavior.setPeekHeight(0)
        // The field is still unassigned here, so this call has no effect
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        bottomSheetBehavior =
            (behavior as LockableBottomSheetBehavior<LinearLayout>).apply {
                isLockState = false
            }

        val layoutParams = vTransparent.layoutParams
        // The strip height is 15% of what o0.o() returns, truncated to an int; for example, 2000
        // gives 300.
        layoutParams?.height = (o0.o() * 0.15).toInt()
        vTransparent.layoutParams = layoutParams
        vTransparent.setOnClickListener {
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }

        backgroundDrawable =
            ColorDrawable(o0.j(R.color.black40)).apply {
                alpha = 0
            }
        background = backgroundDrawable

        miniChatHeader.setMiniChatHeaderClickCallback(HeaderClickListener())
        // ChatRoomView reports name changes through MiniChatInfoListener, which the top-level
        // MiniChatInfoUpdater writes into the header.
        contentView.setChatUserInfoUpdateCallback(com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatInfoUpdater(this))
    }

    /**
     * Passes avatar and name updates from the chat room straight to the header view.
     */
    inner class MiniChatInfoUpdater : ChatUserInfoUpdateCallback {
        override fun onTargetAvatarUpdate(avatarUrl: String) {
            binding.headerView.updateTargetAvatarImage(avatarUrl)
        }

        override fun onTargetNameUpdate(displayName: String) {
            binding.headerView.updateTargetUesrNameText(displayName)
        }
    }

    inner class HeaderClickListener : MiniChatHeaderClickCallback {
        /**
         * Collapses the sheet first and only then tells the presenter's listener that the chat was
         * minimized.
         */
        override fun onHideToWaitingBar() {
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            mPresenter.mMiniChatStateChangeListener.onMinimized()
        }

        override fun onTargetInfoTapped() {
            mPresenter.gotoConvoPage(mActivity)
        }
    }
}
