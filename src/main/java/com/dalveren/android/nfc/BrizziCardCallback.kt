package com.dalveren.android.nfc

import com.dalveren.nfc.brizzi.BrizziCardListener
import com.dalveren.nfc.brizzi.BrizziCardResponse

// Brizzi read results are not reported back to JS.
class BrizziCardCallback : BrizziCardListener {
  /**
   * Both the response and the error arguments may be null.
   */
  override fun onSuccess(response: BrizziCardResponse?) {
  }

  override fun onError(code: Int?, message: String?) {
  }

}
