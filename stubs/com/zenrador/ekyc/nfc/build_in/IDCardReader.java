// Stand-in for the eKYC NFC vendor SDK's ID card chip reader (com.zenrador.ekyc.nfc.build_in
// .IDCardReader): the vendor's chip protocol (access with the card's keys, reading its data groups)
// is not here, so a read opens no chip and ends with CANNOT_OPEN_DEVICE, told on the status texts.
package com.zenrador.ekyc.nfc.build_in;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import androidx.lifecycle.MutableLiveData;

import com.zenrador.ekyc.nfc.build_in.model.CardReadResult;
import com.zenrador.ekyc.nfc.build_in.model.ResultCode;

public class IDCardReader {

    /**
     * Reads the card on isoDep with its id, birth, expiry and issue dates; the flags pick the data
     * groups to read; progress and failure texts go to statusMessage.
     */
    public CardReadResult readData(IsoDep isoDep, String cardId, String birthDate, String expiredDate,
            String issueDate, boolean readPhoto, boolean readSignature, boolean verify,
            MutableLiveData<String> statusMessage, Activity activity) {
        if (statusMessage != null) {
            statusMessage.postValue("No chip reader in this build");
        }
        return new CardReadResult(ResultCode.CANNOT_OPEN_DEVICE, 0L, null);
    }
}
