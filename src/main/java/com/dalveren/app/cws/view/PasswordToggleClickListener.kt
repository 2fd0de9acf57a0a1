/*
 * One click listener serves two jobs chosen by type. Type 0 shows a dialog built from the reward
 * tips of a voucher card holder. Any other type toggles password visibility on a custom edit text,
 * where the tips argument is the toggle icon. Both casts happen on click, so a mismatched argument
 * throws ClassCastException there.
 */
package com.dalveren.app.cws.view

import android.app.Dialog
import android.content.DialogInterface
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.dalveren.app.cws.model.RewardTips
import com.dalveren.design.edittext.CustomRobotoEditText
import com.ixbevo.merge_common.dialog.SppDialog

public class PasswordToggleClickListener(val type: Int,
    val view: Any?,
    val tips: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The dialog takes its title, content and button text from the tips object and is
                // created on the holder's context.
                val holder = view as VoucherCardViewHolder
                val rewardTips = tips as RewardTips
                val builder = SppDialog.Builder(holder.context)
                builder.title = rewardTips.title
                builder.content = rewardTips.content
                val buttonText = rewardTips.button
                // The only button just dismisses the dialog, and cancelable lets back or an
                // outside tap close it too.
                val buttonListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                builder.positiveText = buttonText
                builder.positiveListener = buttonListener
                builder.cancelable = true
                // create may return null, in which case no dialog is shown.
                val dialog: Dialog? = builder.create()
                dialog?.show()
            }
            else -> {
                val customEditText = view as CustomRobotoEditText
                val icon = tips as ImageView
                // The stored isPasswordVisible flag, not the current transformation, decides the
                // direction, so the icon, the transformation and the flag change together on each
                // tap.
                if (customEditText.isPasswordVisible) {
                    // hide the password
                    icon.setImageResource(customEditText.passwordHiddenIcon)
                    val input: EditText? = customEditText.editText
                    if (input != null) {
                        input.transformationMethod = PasswordTransformationMethod.getInstance()
                        val editableText: Editable = input.editableText
                        // lastIndex + 1 equals the text length, so the cursor goes to the end:
                        // "abc" gives 3, and empty text gives -1 + 1 = 0.
                        input.setSelection(editableText.lastIndex + 1)
                    }
                    customEditText.isPasswordVisible = false
                } else {
                    // show the password
                    icon.setImageResource(customEditText.passwordVisibleIcon)
                    val input: EditText? = customEditText.editText
                    if (input != null) {
                        // The single-line transformation shows the characters in clear while
                        // keeping the field on one line.
                        input.transformationMethod = SingleLineTransformationMethod.getInstance()
                        val editableText: Editable = input.editableText
                        input.setSelection(editableText.lastIndex + 1)
                    }
                    customEditText.isPasswordVisible = true
                }
            }
        }
    }
}
