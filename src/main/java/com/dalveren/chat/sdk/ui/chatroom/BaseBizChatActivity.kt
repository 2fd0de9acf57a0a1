/*
 * Hosts a chat room screen and wires it to the chat SDK. A lazily built dependency component
 * injects this activity, after which onCreate starts loading chat data on the injected
 * coroutineScope and attaches the keyboard panel. A cached session result in chatSessionCache is
 * handed to the presenter once, either by the load coroutine (if the page is already resumed) or
 * by onResume. Back presses leave search mode first, and image picks returned with request code 4
 * are sent through the presenter's scope.
 */
package com.dalveren.chat.sdk.ui.chatroom

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.dalveren.chat.sdk.ChatSettings
import com.dalveren.chat.sdk.di.ChatComponentHolder
import com.dalveren.chat.sdk.di.ChatSdkComponent
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.DaggerChatSdkComponent
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.di.module.ActivityModule
import com.dalveren.chat.sdk.domain.data.BizChatResult
import com.dalveren.chat.sdk.domain.data.SeenIdsCache
import com.dalveren.chat.sdk.domain.interactor.InitChatDataInteractor
import com.dalveren.chat.sdk.dre.DreConstants
import com.dalveren.chat.sdk.ui.base.BaseContentActivity
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.TextCache
import com.dalveren.chat.sdk.ui.common.ChatActionBar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseBizChatActivity : BaseContentActivity<View>(), Supplier<Any?>, ChatSettings {

    enum class ChatStartMode(val value: Int) {
        NONE(0),
        START_CALL(1),
    }

    /**
     * Set true in onResume and never set back to false here; the load coroutine reads it to decide
     * whether to deliver cached data right away.
     */
    @Volatile
    var resumed = false

    /**
     * Subclasses supply these values; layoutId, bizId and convId (0 when null) are the parameters
     * of the load in onCreate.
     */
    abstract val bizId: Long
    abstract val convId: Long?
    abstract val targetId: Long?
    abstract val layoutId: Int
    abstract val title: String?
    abstract val subtitle: String?
    abstract val footerRes: Int
    abstract val themeRes: Int

    /**
     * NONE skips locking, so the first read must come from a single thread; the component is built
     * on the first get() or onCreate call.
     */
    private val component: ChatSdkInjector by lazy(LazyThreadSafetyMode.NONE) {
        DaggerChatSdkComponent
            .builder()
            .activityModule(ActivityModule(this))
            .uiComponent(ChatComponentHolder.getInstance().uiComponent)
            .build()
    }

    final override fun get(): Any? {
        return component
    }

    lateinit var bizChatView: ChatRoomView

    open fun onChatStart() { }
    open fun onChatReset() { }
    open fun onChatStop() { }
    final override fun getItems(): List<*> { return emptyList<Any>() }
    override fun setName(actionKey: String) { }

    override fun createContentLayout(): View {
        // bizChatView is lateinit, so this must run before onCreate reaches the with block below,
        // or that access throws.
        bizChatView = ChatRoomView(
            context = this,
            bizId = layoutId,
            convId = bizId,
            shopId = targetId,
            orderId = subtitle,
            callType = footerRes,
            chatSourceType = themeRes,
            searchKeyword = title
        )
        return bizChatView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DreConstants.host?.onHostCreate(this)
        (component as ChatSdkInjector).injectChatRoomView(this)
        // Injection on the line above must come first, because coroutineScope,
        // initChatDataInteractor and chatSessionCache are lateinit fields it fills.
        coroutineScope.launch {
            val result = initChatDataInteractor.execute(
                InitChatDataInteractor.InitChatDataParams(
                    layoutId,
                    bizId,
                    convId ?: 0
                )
            )

            // Hand over locally cached chat data once init succeeded and the page is already resumed
            if (result.getOrNull() != null) {
                // This block and onResume both run on the main thread and both clear the store
                // after reading it, so each stored value reaches the presenter at most once.
                withContext(Dispatchers.Main) {
                    if (resumed && chatSessionCache.store != null) {
                        // A non-null store is expected to be BizChatResult.Loaded; any other type
                        // makes this cast throw.
                        val bizChat = chatSessionCache.store as BizChatResult.Loaded
                        chatSessionCache.store = null
                        bizChatView.mPresenter.onLocalDataLoaded(bizChat)
                    }
                }
            }
        }

        super.onCreate(savedInstanceState)

        with(bizChatView) {
            binding.keyboardPanel.attachInsetListeners(
                bizChatView,
                binding.chatSendView.editText,
                mActivity,
                (mActivity as? BaseBizChatActivity)?.contentView
            )
            binding.keyboardPanel.setKeyboardCallback(bizChatView)
        }
    }

    /**
     * Shows the home button, sets the divider to 2dp wide and gives the title 10dp of horizontal
     * padding.
     */
    final override fun createHeader(): ChatActionBar {
        val header = ChatActionBar(this)
        header.binding.run {
            homeBtn.isVisible = true
            divider.layoutParams.width = ChatActionBar.dpToPx(2f).toInt()
            titleContainer.setPadding(
                ChatActionBar.dpToPx(10f).toInt(),
                0,
                ChatActionBar.dpToPx(10f).toInt(),
                0
            )
        }
        return header
    }

    final override fun onDestroy() {
        super.onDestroy()

        DreConstants.host?.onHostDestroy(this)
        // Stops the load coroutine so it cannot touch bizChatView after the activity is gone.
        coroutineScope.cancel()

        // The cache is reached through the class, not this instance, so this empties it for every
        // reader.
        TextCache.cache.clear()
    }

    override fun onBackPressed() {
        // While search is on, back only turns search off and the activity stays open.
        val isSearchMode = bizChatView.mPresenter.isSearchEnabled
        if (isSearchMode) {
            bizChatView.setSearchEnabled(false)
            return
        }
        super.onBackPressed()
    }

    final override fun onResume() {
        super.onResume()
        // The flag is set before the store is checked, so a load that finishes afterwards delivers
        // the data itself.
        resumed = true
        if (chatSessionCache.store != null) {
            val bizChat = chatSessionCache.store as BizChatResult.Loaded
            chatSessionCache.store = null
            bizChatView.mPresenter.onLocalDataLoaded(bizChat)
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DreConstants.host?.onActivityResult(
            this,
            requestCode,
            resultCode,
            data
        )
        // Request code 4 returns the picked image uris to send
        if (resultCode == RESULT_OK && requestCode == 4) {
            // A null intent or missing extra gives an empty list, and SendImage still runs.
            val paths = data?.getStringArrayListExtra("add_product_image_uri_list").orEmpty()
            // The work runs in the presenter's scope, so cancelling coroutineScope in onDestroy
            // does not stop it.
            bizChatView.mPresenter.let { presenter -> presenter.scope.launch { SendImage(presenter, paths).invoke() } }
        }
    }

    @Inject
    lateinit var initChatDataInteractor: InitChatDataInteractor

    @Inject
    lateinit var chatSessionCache: SeenIdsCache

    @Inject
    lateinit var coroutineScope: CoroutineScope
}
