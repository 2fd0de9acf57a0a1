package com.dalveren.biometricauth.fingerprintmanager.bottomsheet

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.btmsheet.BottomSheet
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * Fingerprint prompt bottom sheet; plays a fingerprint shake animation on error.
 */
class BiometricBottomSheet(
    activity: Activity,
    title: String,
    description: String,
    fallbackButtonText: String,
    successPrompt: String,
    val prompt: String,
    layoutRes: Int,
    @JvmField val onFallback: () -> Unit,
    val onCancel: () -> Unit
) {

    @JvmField var view: View? = null
    @JvmField var bottomSheet: BottomSheet? = null

    /** The sheet, for the callers that read it through a getter. */
    fun getBottomSheet(): BottomSheet? = bottomSheet

    private val hostActivity: Activity = activity
    private val titleText: String = title
    private val descriptionText: String = description
    private val fallbackText: String = fallbackButtonText
    private val contentLayout: Int = layoutRes

    /**
     * Builds the sheet from a config; a null description is passed as empty, which hides it.
     */
    constructor(config: BottomSheetConfig) : this(
        config.activity,
        config.title,
        config.description ?: "",
        config.fallbackButtonText,
        config.successPrompt,
        config.prompt,
        config.layoutRes,
        config.onFallback,
        config.onCancel
    )

    /**
     * Inflates the sheet's layout, fills title, description, prompt and the fallback button, and
     * shows it at the bottom of the activity. The fallback button cancels the sheet; any cancel
     * (button, back, outside touch) goes through CancelHandler, which clears view and bottomSheet
     * and runs onFallback.
     */
    fun show() {
        val contentView = LayoutInflater.from(hostActivity).inflate(contentLayout, null)
        setTextOrHide(contentView.findViewById(R.id.titleTv), titleText)
        setTextOrHide(contentView.findViewById(R.id.descriptionTv), descriptionText)
        contentView.findViewById<AppCompatTextView>(R.id.promptTv).text = prompt
        contentView.findViewById<AppCompatImageView>(R.id.iconIv)
            .setImageResource(R.drawable.sp_biometric_auth_ic_fingerprint_done_60)
        contentView.findViewById<AppCompatTextView>(R.id.fallbackBtnTv).apply {
            text = fallbackText
            setOnClickListener(CancelButtonClickListener(this@BiometricBottomSheet))
        }
        view = contentView
        val sheet = BottomSheet.Builder(hostActivity, R.style.p_ShopeeBottomSheetStyle).apply {
            customView = contentView
            listener = CancelHandler(this@BiometricBottomSheet)
        }.build()
        bottomSheet = sheet
        sheet.show()
    }

    /**
     * Does nothing while view is null; otherwise shows txt in red in promptTv and plays the shake
     * animation.
     */
    fun showError(txt: String) {
        view?.let {
            it.findViewById<AppCompatTextView>(R.id.promptTv).setTextColor(Color.RED)
            it.findViewById<AppCompatTextView>(R.id.promptTv).text = txt
            val fingerprintAvd = ContextCompat.getDrawable(
                it.context,
                R.drawable.sp_biometric_auth_avd_fingerprint_shake_60
            )
            val fingerprintAvdAnim = fingerprintAvd as AnimatedVectorDrawable
            val iconIv = it.findViewById<AppCompatImageView>(R.id.iconIv)
            // The drawable is set only when Logger2.isSameDrawable returns false; start() runs either
            // way.
            if (!Logger2.isSameDrawable(fingerprintAvdAnim, iconIv)) {
                iconIv.setImageDrawable(fingerprintAvdAnim)
            }
            fingerprintAvdAnim.start()
        }
    }

    /**
     * Bean class containing all the properties to build a bottom sheet.
     */
    class BottomSheetConfig(
        activity: Activity,
        builder: BottomSheetConfig.() -> Unit
    ) {
        val activity: Activity
        val layoutRes: Int
        var title: String
        var description: String? = null
        var prompt: String
        var fallbackButtonText: String
        var successPrompt: String
        var onFallback: () -> Unit
        var onCancel: () -> Unit

        init {
            this.activity = activity
            title = activity.getString(R.string.sp_biometric_auth_default_title)
            prompt = activity.getString(R.string.sp_biometric_auth_default_prompt)
            fallbackButtonText =
                activity.getString(R.string.sp_biometric_auth_default_fallback_btn_txt)
            successPrompt = activity.getString(R.string.sp_biometric_auth_default_success_prompt)
            onFallback = EmptyUnitFunctionA
            onCancel = EmptyUnitFunctionB
            // builder runs after the defaults, so it only has to set the fields it changes;
            // layoutRes is assigned afterwards and builder cannot change it.
            builder.invoke(this)

            layoutRes = R.layout.sp_dialog_biometric_auth
        }
    }

    companion object {
        fun setTextOrHide(view: AppCompatTextView, text: String?) {
            // Blank text counts as absent; INVISIBLE keeps the view's space so the layout does not
            // shift.
            if (text.isNullOrBlank()) {
                view.text = null
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
                view.text = text
            }
        }
    }
}
