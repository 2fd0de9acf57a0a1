/*
 * On each config change, creates the shared MmsPlayerModelHolder if none exists, then asks it for
 * its model.
 */
package com.dalveren.sz.mmsplayer.models;

import com.dalveren.sz.endpoint.endpointservice.datainterface.DeprecatedConfigListener;

final public class ModelUpdateListener implements DeprecatedConfigListener {

    @Override
    public final void onConfigChanged() {
        // Double-checked locking on the class, paired with the volatile field, makes only one
        // holder across threads.
        if (MmsPlayerModelHolder.instance == null) {
            synchronized (MmsPlayerModelHolder.class) {
                if (MmsPlayerModelHolder.instance == null) {
                    MmsPlayerModelHolder.instance = new MmsPlayerModelHolder();
                }
            }
        }
        //加载模型数据
        MmsPlayerModelHolder.instance.getModel();
    }
}
