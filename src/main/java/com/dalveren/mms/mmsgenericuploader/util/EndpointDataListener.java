/*
 * Reacts to endpoint config events. When config syncs, it reads the "upload" endpoint and passes
 * it to EndpointInteractUtil.updateUploadConfigs; a plain load does nothing.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import com.dalveren.sz.endpoint.EndpointRegistry;
import com.dalveren.sz.endpoint.endpointservice.datainterface.ConfigListener;

public final class EndpointDataListener implements ConfigListener {

        @Override
        public final void onConfigLoaded() {

        }

        @Override
        public final void onConfigSynced(boolean isUpdateFromNetwork) {
            String uploadConfigs = EndpointRegistry.getInstance().getEndpoint("upload");
            EndpointInteractUtil.updateUploadConfigs(uploadConfigs, isUpdateFromNetwork);
        }
    }
