/*
 * Click listener that casts target and holder according to kind and performs one of three separate
 * actions. Kind 0 returns the tapped country as an activity result and finishes the activity. Kind
 * 1 dismisses the dialog and finishes the biometric prompt with true. Any other kind removes the
 * current bubble guide, clears its wrapper's popups and reports a "close" click.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.dalveren.app.ui.auth2.biometric.BiometricPromptView
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.guide.core.BubbleGuideController
import com.ixbevo.dynamic.guide.model.BubbleGuide
import com.ixbevo.dynamic.wrapper.WrapperRegistry

internal class MultiClickListener(
    private val kind: Int,
    private val target: Any,
    private val holder: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as CountrySearchFragment.CountrySearchAdapter).run {
                (holder as CountrySearchFragment.CountrySearchAdapter.CountryViewHolder).run {
                    // adapterPosition indexes items, so the row at that position must be a
                    // CountryItem or the cast fails.
                    val country = items[adapterPosition] as CountryItem
                    Logger2.info("PickCountryActivity", String.format("phone code %s %s", country.name, country.phoneCode))
                    val activity = fragment.activity
                    // The result is set only while the fragment is attached to an activity. finish
                    // is skipped in the same case.
                    if(activity != null) {
                        val intent = Intent()
                        intent.putExtra("country_name", country.name)
                        intent.putExtra("dial_prefix", country.phoneCode)
                        activity.setResult(Activity.RESULT_OK, intent)
                    }
                    activity?.finish()
                }

            }

            1 -> (target as com.dalveren.materialdialogs.MaterialDialog).run {
                (holder as BiometricPromptView).run {
                    dismiss()
                    // The dialog is dismissed first, then the prompt is finished with a true
                    // result.
                    finishWithResult(true)
                }

            }

            else -> (target as BubbleGuideController).run {
                (holder as BubbleGuide).run {
                    removeCurrentGuideLayout()
                    WrapperRegistry.getWrapper(guideKey).host.clearPopups()
                    // The close event carries pendingIndex as "order" and featureName as
                    // "feature", along with the guide's name and group.
                    DynamicBiTracker.INSTANCE.click(JsonObject().apply {
                        addProperty("order", pendingIndex)
                        addProperty("feature", featureName)
                    }, guideName, guideGroup, "close")
                }
            }
        }
    }

}
