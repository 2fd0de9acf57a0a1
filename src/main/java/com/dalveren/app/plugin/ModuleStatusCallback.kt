/*
 * Handles a module-status response by keeping the modules whose status equals 1 and passing their
 * names, in response order, to the dynamic-features provider's installed check, with null as the
 * second argument; response data of another type fails the cast.
 */
package com.dalveren.app.plugin

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DfSizeCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleStatusResponse

class ModuleStatusCallback : DfSizeCallback {
    override fun onResponse(result: ApiResult<DynamicFeaturesGetDFModuleStatusResponse>) {
        val modulesStatus = (result.getData() as DynamicFeaturesGetDFModuleStatusResponse).modules
            .filter { it.status == 1 }
        val moduleNames = modulesStatus.map { it.moduleName }
        DynamicFeaturesReactPackage.provider.checkModuleInstalled(moduleNames, null)
    }
}
