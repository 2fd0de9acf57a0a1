/*
 * Forwards adding and removing the link between a bx id and a view to the IDREAnimationManager
 * service taken from the VafContext.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation

import android.text.TextUtils

import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

class VVAnimationManager {

    companion object {

        fun collectBxId2VV(vafContext: VafContext, bxId: String?, dreViewBase: DREViewBase) {
            // A null or empty id, or a context without that service, makes the call do nothing.
            if (TextUtils.isEmpty(bxId)) return
            val animationImpl: IDREAnimationManager =
                vafContext.getService(IDREAnimationManager::class.java) ?: return
            animationImpl.collectBxId2VV(bxId, dreViewBase)
        }

        fun removeBxId2VV(vafContext: VafContext, bxId: String?) {
            if (TextUtils.isEmpty(bxId)) return
            val animationImpl: IDREAnimationManager =
                vafContext.getService(IDREAnimationManager::class.java) ?: return
            // Removal passes the context along with the id, unlike registration, which passes the
            // view.
            animationImpl.removeBxId2VV(vafContext, bxId)
        }
    }
}
