/*
 * Receives the result of the content picker launched by NfcKycDemoActivity, reads the chosen
 * document as text and stores it in NfcKycManager.mockedResult. Nothing is stored when the result
 * code is not RESULT_OK, when the returned intent or its URI is null, or when reading throws an
 * IOException.
 */
package com.ixbevo.nfc.kyc

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ActivityResultHandler(private val activity: NfcKycDemoActivity) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let {
                    val builder: StringBuilder = StringBuilder()
                    try {
                        val inputStream = activity.contentResolver.openInputStream(it)
                        BufferedReader(InputStreamReader(inputStream)).use { reader ->
                            var line: String?
                            while (reader.readLine().also { line = it } != null) {
                                // Lines are read one at a time and rejoined with "\n", so the
                                // original line endings become plain newlines and the stored text
                                // always ends with one.
                                builder.append(line).append("\n")
                            }
                        }
                    } catch (e: IOException) {
                        return@let
                    }

                    // Only reached when the whole content was read without an IOException.
                    NfcKycManager.mockedResult = builder.toString()
                    activity.runOnUiThread {

                    }
                }
            }
        else{
            activity.runOnUiThread{

            }
        }
        }
    }
