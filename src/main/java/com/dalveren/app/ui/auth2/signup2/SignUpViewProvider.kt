package com.dalveren.app.ui.auth2.signup2

// Returns the presenter's current view; fails when no view is attached
internal class SignUpViewProvider(private val viewProvider: BaseSignUpPresenter<BaseSignUpView>) :
    (() -> BaseSignUpView) {
    /**
     * With no view attached this throws IllegalAccessException instead of returning null.
     */
    override operator fun invoke() = viewProvider.value ?: throw IllegalAccessException()
}
