/*
 * Models a login check outcome as either a success holding the server response or an error holding
 * a code, message and data. On success, the response's methodList is mapped in server order into
 * bottom-sheet LoginMethod entries. The first entry becomes the primary sheet unless cachedSheet
 * is set, and the entries of any other class become the other sheets. Sheets are rebuilt on every
 * access, so they follow the response's current methodList and displayMode.
 */
package com.ixbevo.login.common.model

import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.net.LoginCheckType
import com.ixbevo.login.common.net.LoginResponse2
import com.ixbevo.login.common.ui.bottom.LoginMethod

sealed class LoginCheckResult(open val checkType: LoginCheckType) {

    /**
     * Lets callers override the primary sheet choice; only LoginCheckSuccess reads it.
     */
    var cachedSheet: LoginMethod? = null

    /**
     * True only for a success whose response sets showNewLoginPage; an error always gives false.
     */
    val hasNewLoginPage: Boolean
        get() {
            return this is LoginCheckSuccess && data.showNewLoginPage
        }

    val isCheckTypePhoneOrCpf: Boolean
        get() {
            return checkType == LoginCheckType.LOGIN_CHECK_TYPE_PHONE || checkType == LoginCheckType.LOGIN_CHECK_TYPE_CPF
        }

    data class LoginCheckSuccess(override val checkType: LoginCheckType, val data: LoginResponse2) : LoginCheckResult(checkType) {

        /**
         * Compares by class, so every entry of the same kind as the primary sheet is dropped, for
         * example a second Pin; null when methodList is null.
         */
        val otherSheets: ArrayList<LoginMethod>?
            get() {
                return createSheets()?.filter { it.javaClass != primarySheet.javaClass }?.toCollection(arrayListOf())
            }

        /**
         * Falls back in order to the cached sheet, then the first built sheet, then an OTP sheet
         * with no business data, so it is never null even for an empty or missing list.
         */
        val primarySheet: LoginMethod
            get() = cachedSheet ?: createSheets()?.firstOrNull() ?: LoginMethod.Otp(null)

        /**
         * BIO becomes Face2 when displayMode is 2 and Fingerprint otherwise; unknown codes are
         * dropped. Returns null only when methodList is null, and an empty list when no code maps.
         */
        fun createSheets(): ArrayList<LoginMethod>? {
            val list = data.methodList?.map {
                val displayMode = data.displayMode
                when (fromMethodCode(it.loginMethod)) {
                    AppLoginMethod.APP_LOGIN_METHOD_BIO -> {
                        if (displayMode == 2) {
                            LoginMethod.Face2(it.businessData)
                        } else {
                            LoginMethod.Fingerprint(it.businessData)
                        }
                    }
                    AppLoginMethod.APP_LOGIN_METHOD_PIN -> LoginMethod.Pin(it.businessData)
                    AppLoginMethod.APP_LOGIN_METHOD_OTP -> LoginMethod.Otp(it.businessData)
                    AppLoginMethod.APP_LOGIN_METHOD_SHOPEE_OAUTH -> LoginMethod.Shopee(it.businessData)
                    else -> null
                }
            }?.filterNotNull()
            return list?.toCollection(arrayListOf())
        }
    }

    data class LoginCheckError(
        override val checkType: LoginCheckType,
        val errorCode: Int,
        val errorMsg: String?,
        val errorData: String?,
    ) : LoginCheckResult(checkType)
}
