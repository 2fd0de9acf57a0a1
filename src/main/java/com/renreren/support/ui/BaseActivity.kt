package com.renreren.support.ui

/**
 * Base of the screens written against the other version's support base (the second splash and
 * dispatch screens): its layout and view hooks are this version's [BaseSupportActivity] hooks
 * under their other names, and its toolbar is the action bar.
 */
abstract class BaseActivity : BaseSupportActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initView()

    final override fun getLayoutResId(): Int {
        return getLayoutId()
    }

    final override fun setupViews() {
        initView()
    }

    fun setToolbarVisible(isVisible: Boolean) {
        setActionBarVisible(isVisible)
    }
}
