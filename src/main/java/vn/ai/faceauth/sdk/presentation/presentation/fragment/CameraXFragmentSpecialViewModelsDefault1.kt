/*
 * Returns the captured Fragment unchanged on every call, serving as a Function0<Fragment>
 * producer.
 */
package vn.ai.faceauth.sdk.presentation.presentation.fragment

import androidx.fragment.app.Fragment

class CameraXFragmentSpecialViewModelsDefault1(val `$this_viewModels`: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return `$this_viewModels`
    }
}
