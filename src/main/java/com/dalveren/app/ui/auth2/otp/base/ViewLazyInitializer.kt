/*
 * Supplies the presenter's attached view to a lazy, throwing IllegalAccessException when none is
 * attached.
 */
package com.dalveren.app.ui.auth2.otp.base

class ViewLazyInitializer(private val presenter: OtpPresenter<OtpBaseView>) :
    Function0<OtpBaseView> {
    override fun invoke(): OtpBaseView {
        return presenter.value ?: throw IllegalAccessException()
    }
}
