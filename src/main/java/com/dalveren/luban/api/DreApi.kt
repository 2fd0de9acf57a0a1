/*
 * Reports DRE bundle and engine details through two separate modules. Version info goes to
 * DenominatorReportModuleApi via api2, and error data goes to DreErrorModuleApi via api. When a
 * module does not resolve, the call falls back to DenominatorReportModuleApiImpl or to
 * DreErrorModuleNoop.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep
import com.dalveren.luban.api.denominatorreport.DenominatorReportModuleApi
import com.dalveren.luban.api.denominatorreport.DenominatorReportModuleApiImpl
import com.dalveren.luban.api.denominatorreport.DreState
import com.dalveren.luban.api.dreerror.DreErrorModuleApi
import com.dalveren.luban.api.dreerror.DreErrorModuleNoop

@Keep
class DreApi : ModuleApi<DreErrorModuleApi>() {

    /**
     * When the caller omits dreState, it is sent as DreState.DRE_INIT's value.
     */
    @Keep
    fun reportDreVersionInfo(
        dreBundleVersion: String,
        dreBundleName: String,
        dreEngineVersion: String,
        dreState: Int = DreState.DRE_INIT.value,
    ) {
        api2().reportDreVersionInfo(dreBundleVersion, dreBundleName, dreEngineVersion, dreState)
    }

    /**
     * This needs its own resolver because the class's type parameter covers only
     * DreErrorModuleApi.
     */
    private fun api2(): DenominatorReportModuleApi {
        return optResolve<DenominatorReportModuleApi>() ?: DenominatorReportModuleApiImpl()
    }


    @Keep
    fun collectAndReport(
        dreErrorData: String,
        dreBundleVersion: String,
        dreBundleName: String,
        dreEngineVersion: String,
        dreErrorType: DreErrorModuleApi.DreErrorType,
    ) {
        api().collectAndReport(
            dreErrorData,
            dreBundleVersion,
            dreBundleName,
            dreEngineVersion,
            dreErrorType
        )
    }



    @Keep
    override fun api(): DreErrorModuleApi {
        return optResolve<DreErrorModuleApi>() ?: DreErrorModuleNoop()
    }
}
