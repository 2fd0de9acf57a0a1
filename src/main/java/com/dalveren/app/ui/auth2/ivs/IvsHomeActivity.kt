/*
 * Runs the IVS verification step of login. onCreate starts flow reporting under "IVS" and
 * navigates through the rnNavigator to the IVS_HOME path, passing ivsToken as its parameter. The
 * result comes back through onIvsHomeResponse, which sends a login request and closes the
 * activity. The public fields are read at those two points, so they must be set before them.
 */
package com.dalveren.app.ui.auth2.ivs

import android.app.Activity
import android.os.Bundle
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.manager.RequestManager
import com.dalveren.app.network.request.login.IvsLoginRequest
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.plugins.accountfacade.data.popdata.IvsLoginPopData
import com.dalveren.plugins.accountfacade.data.popdata.PopVerificationData
import com.dalveren.plugins.accountfacade.utils.GsonUtils2
import com.dalveren.commonbase.util.PageRouteType

open class IvsHomeActivity : Activity() {

    @JvmField
    var loginType: Int = 0
    @JvmField
    var loginSessionId = ""
    @JvmField
    var ivsToken = ""

    /**
     * A null result sends no request, but the activity still finishes, so the step ends either
     * way. A non-null result is sent with loginSessionId as the flow number and with the
     * verification data's signature and type.
     */
    fun onIvsHomeResponse(popVerificationData: PopVerificationData?) {
        SpLoggerHelper.log("SppAuth-ivs onIvsHomeResponse data=$popVerificationData")
        popVerificationData?.let {
            IvsLoginRequest()
                .apply {
                    ivsFlowNo = loginSessionId
                    ivsSignature = popVerificationData.ivsSignature
                    ivsMethod = popVerificationData.verificationType
                    loginType = this@IvsHomeActivity.loginType
                    // Carries the current user's token only while that user is logged in;
                    // otherwise this field is null.
                    registerSession = ShopeeApplication.getInstance().userComponent
                        .userInfo()
                        .takeIf { it.isLoggedIn }
                        ?.token
                }
                .let {
                    RequestManager.getInstance()
                    RequestManager.registry.register(it)
                    it.send()
                }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FlowReporter.startFlow("IVS", null)
        super.onCreate(savedInstanceState)
        gotoIvsLoginRNPage(ivsToken)
    }

    private fun gotoIvsLoginRNPage(ivsToken: String) {
        val initParams = GsonUtils2.gson.toJsonTree(IvsLoginPopData(ivsToken)).asJsonObject
        SpLoggerHelper.log("SppAuth-ivs gotoIvsLoginRNPage ivsToken=$ivsToken")
        ShopeeApplication.getInstance().userComponent.rnNavigator()
            .navigate(this@IvsHomeActivity, initParams, PageRouteType.IVS_HOME.toPath())
    }
}
