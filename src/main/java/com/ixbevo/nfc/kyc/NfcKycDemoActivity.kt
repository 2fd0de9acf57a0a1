/*
 * Demo screen for reading a card over NFC. The start button sends the four typed fields to
 * NfcKycManager.readICCardInfo through ReadCardClickListener. The mock button lets the user pick a
 * file whose text ActivityResultHandler stores as the mocked result. The manager's NFC dispatch is
 * enabled in onResume and released in onPause, and every intent delivered through onNewIntent is
 * passed to it.
 */
package com.ixbevo.nfc.kyc

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.beeasy.toppay.R

class NfcKycDemoActivity : AppCompatActivity() {

    val nfcController = NfcKycManager()
    /**
     * Registered as a property initializer, so the launcher exists before the activity is started,
     * as the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vn_nfc_demo)
        val etCardID = findViewById<EditText>(R.id.et_cardId)
        val etBrithDate = findViewById<EditText>(R.id.et_brithDate)
        val etExpiredDate = findViewById<EditText>(R.id.et_expiredDate)
        val etIssueDate = findViewById<EditText>(R.id.et_issueDate)
        val tvResult = findViewById<TextView>(R.id.tv_result)
        val btMockNFC = findViewById<Button>(R.id.bt_mock_NFC)
        findViewById<Button>(R.id.bt_start_NFC).setOnClickListener(
            ReadCardClickListener(tvResult, this, etCardID, etBrithDate, etExpiredDate, etIssueDate)
        )
        btMockNFC.setOnClickListener {
            // the picked content becomes the mocked NFC result, see ActivityResultHandler
            val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
            photoPickerIntent.type = "*/*"
            resultLauncher.launch(photoPickerIntent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        nfcController.onNewIntent(this, intent)
    }

    override fun onPause() {
        super.onPause()

        nfcController.releaseNfc(this)
    }

    override fun onResume() {
        super.onResume()

        nfcController.enableNfcDispatch(this)
    }
}
