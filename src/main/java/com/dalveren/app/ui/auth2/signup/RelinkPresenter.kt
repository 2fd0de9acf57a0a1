package com.dalveren.app.ui.auth2.signup

import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.domain.interactor.CheckUnbindPhoneByVcodeInteractor
import com.dalveren.app.ui.auth2.signup.relink.RelinkView
import com.dalveren.app.ui.base.BasePresenter

class RelinkPresenter(val interactor: CheckUnbindPhoneByVcodeInteractor) : BasePresenter<RelinkView>() {
    lateinit var flow: SignupContract
    /**
     * If value is null on first read, this throws IllegalAccessException; otherwise the first value
     * stays cached even if view changes later.
     */
    private val pageView: RelinkView by lazy { value ?: throw IllegalAccessException() }
    override fun initView() {

    }

    override fun refreshView() {

    }

    /**
     * Logs in as the existing user that the page shows: the flow sends its login request again
     * with the phone and verification token it holds for this user.
     */
    fun loginAuto(userData: UserData) {
        flow.onRetry()
    }
}
