/*
 * Invokes the wrapped producer and casts its result to ViewModelStoreOwner; a null or non-owner
 * result makes the cast throw.
 */
package vn.ai.faceauth.sdk.presentation.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

class CameraXFragmentSpecialViewModelsDefault2(val `$ownerProducer`: Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return `$ownerProducer`.invoke() as ViewModelStoreOwner
    }
}
