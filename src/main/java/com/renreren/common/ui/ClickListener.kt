/*
 * A single View.OnClickListener shared by several unrelated screens; it switches on mType and
 * casts mSelf to the type that each case expects. Types 0 and 1 hide the keyboard and then leave
 * the screen. Type 2 returns a chosen map location as a JSON result, type 3 clears a chat search
 * field, type 4 requests an OTP, and type 5 opens accessibility settings. Any other value toggles
 * an expandable banner. If mSelf does not match mType, the click throws ClassCastException.
 */
package com.renreren.common.ui

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import com.renreren.common.widget.input.InputHelper
import com.renreren.login.v2.ui.activity.THVNLinkShopeeActivity
import com.dalveren.app.ui.maps.HmsMapLocationSelectView
import com.dalveren.app.web.WebRegister
import com.dalveren.chat.sdk.ui.common.ChatSearchView
import com.dalveren.dalnezo.auth.password.ui.forgetpp.OtpRequestCallback
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyCaptchaFragment
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPasswordViewModel
import com.dalveren.dalnezo.auth.shpssdk.ui.AntiScamActivity
import com.ixbevo.dynamic.render.view.expandable.ExpandableBannerView
import java.util.Locale

// Shared click listener; mType selects which target mSelf is and what the click does
class ClickListener(
    val mSelf: Any,
    val mType: Int
) : View.OnClickListener {
    public override fun onClick(view: View) {
        when (mType) {
            // BaseActivity uses this type for its action bar back button.
            0 -> {
                val baseActivity = mSelf as BaseActivity
                InputHelper.hideInput(baseActivity)
                baseActivity.finish()
            }
            1 -> {
                val activity = mSelf as THVNLinkShopeeActivity
                InputHelper.hideInput(activity)
                activity.onBackPressed()
            }
            2 -> {
                val selectView = mSelf as HmsMapLocationSelectView
                val locationInfo = selectView.locationInfo
                // When no location is selected or its address is empty, nothing happens and no
                // result is set.
                if (locationInfo != null && !TextUtils.isEmpty(locationInfo.address)) {
                    val intent = Intent()
                    intent.putExtra("location", locationInfo.toIntentExtra())
                    var data: HmsMapLocationSelectView.HmsMapResponse.Data? = null
                    // Geocoding is tried only when the platform reports that a Geocoder is
                    // present; otherwise the fallback below is used.
                    if (Geocoder.isPresent()) {
                        val geoCoder = Geocoder(selectView.context, Locale.getDefault())
                        try {
                            // Asks for up to 10 matches but uses only the first. A lookup failure
                            // is swallowed and leaves data null.
                            val addresses = geoCoder.getFromLocation(locationInfo.latitude, locationInfo.longitude, 10)
                            if (addresses != null && addresses.size > 0) {
                                val address = addresses[0]
                                val fullData = HmsMapLocationSelectView.HmsMapResponse.Data()
                                // data is assigned before its fields are filled, so a failure
                                // partway through still skips the fallback.
                                data = fullData
                                // Fields filled in before a failure are kept
                                try {
                                    val builder = StringBuilder()
                                    var index = 0
                                    // Joins address lines from index 0 up to the first null,
                                    // separated by spaces.
                                    while (address.getAddressLine(index) != null) {
                                        builder.append(address.getAddressLine(index))
                                        builder.append(" ")
                                        index++
                                    }
                                    // Trims the result, then normalises comma spacing. For
                                    // example, "1 High St,Town, Region" becomes "1 High
                                    // St,Town,Region" and then "1 High St, Town, Region".
                                    fullData.formattedAddress = builder.toString().trim { it <= ' ' }
                                        .replace(", ", ",").replace(",", ", ")
                                    fullData.streetNumber = address.featureName
                                    fullData.streetName = address.thoroughfare
                                    fullData.locality = address.locality
                                    fullData.country = address.countryName
                                    fullData.postalCode = address.postalCode
                                    fullData.region = HmsMapLocationSelectView.HmsMapResponse.Data.Region()
                                    fullData.region.latitude = locationInfo.latitude
                                    fullData.region.longitude = locationInfo.longitude
                                } catch (e: Exception) {
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Fallback for when geocoding is unavailable, finds nothing, or throws. Only
                    // the selected address and coordinates are sent.
                    if (data == null) {
                        data = HmsMapLocationSelectView.HmsMapResponse.Data()
                        data.formattedAddress = locationInfo.address
                        data.region = HmsMapLocationSelectView.HmsMapResponse.Data.Region()
                        data.region.latitude = locationInfo.latitude
                        data.region.longitude = locationInfo.longitude
                    }
                    val hmsMapResponse = HmsMapLocationSelectView.HmsMapResponse()
                    val gson = WebRegister.GSON
                    // data is JSON-encoded and then stored as a string inside the outer response,
                    // so the popData extra holds JSON nested within JSON.
                    hmsMapResponse.data = gson.toJson(data)
                    intent.putExtra("popData", gson.toJson(hmsMapResponse))
                    // Sets the result on the view's hosting activity before closing the window.
                    selectView.activity.setResult(Activity.RESULT_OK, intent)
                    selectView.closeWindow()
                }
            }
            3 -> {
                val searchView = mSelf as ChatSearchView
                // Clears both the stored query and the edit text, then notifies each listener with
                // an empty string.
                searchView.query = ""
                searchView.binding.editText.setText("")
                for (textListener in searchView.listeners) {
                    textListener.onTextChanged2("")
                }
            }
            4 -> {
                val captchaFragment = mSelf as VerifyCaptchaFragment
                val viewModel = captchaFragment.viewModel as ForgetPasswordViewModel
                viewModel.showLoading()
                // Loading is shown before the OTP request is sent. OtpRequestCallback receives the
                // view model so it can handle the response.
                viewModel.repository.sendOtp(OtpRequestCallback(viewModel))
            }
            5 -> {
                val antiScamActivity = mSelf as AntiScamActivity
                val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                // NEW_TASK opens settings in its own task, and NO_HISTORY keeps it out of the back
                // stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                antiScamActivity.startActivity(intent)
            }
            else -> {
                val banner = mSelf as ExpandableBannerView
                // Both calls start from the current height: an expanded banner folds and a
                // collapsed one unfolds, and each call is tagged with a click reason.
                if (banner.expanded) {
                    banner.animateFold(banner.currentHeight,
                        ExpandableBannerView.FoldReason.CLICK_FOLD_BUTTON)
                } else {
                    banner.animateUnfold(banner.currentHeight,
                        ExpandableBannerView.UnfoldReason.CLICK_UNFOLD_BUTTON)
                }
            }
        }
    }
}
