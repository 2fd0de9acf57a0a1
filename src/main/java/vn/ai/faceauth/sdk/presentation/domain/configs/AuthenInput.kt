/*
 * Parcelable holder of transId and personId that can be passed through Android bundles and
 * intents.
 */
package vn.ai.faceauth.sdk.presentation.domain.configs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthenInput(
    val transId:String = "",
    val personId:String = ""
):Parcelable
