// Stand-in for the eKYC NFC vendor SDK's citizen ID chip reader (com.zenrador.ekyc.nfc.build_in.IDCardReader):
// the chip's access protocol and data groups are the vendor's and are not rebuilt here. readData
// opens the tag and tells the status listener so; a tag that cannot be opened is CANNOT_OPEN_DEVICE,
// one that is lost while open is CARD_LOST_CONNECTION, and an opened chip is UNKNOWN (nothing read).
package com.zenrador.ekyc.nfc.build_in;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import androidx.lifecycle.MutableLiveData;

import com.zenrador.ekyc.nfc.build_in.model.ResultCode;

import java.io.IOException;

public class IDCardReader {

    /** The outcome of a reading: its code, the time the face image (DG2) took and the card's data. */
    public static class CardResult {
        private final ResultCode code;
        private final long readDG2Time;
        private final Object dataObject;

        public CardResult(ResultCode code, long readDG2Time, Object dataObject) {
            this.code = code;
            this.readDG2Time = readDG2Time;
            this.dataObject = dataObject;
        }

        public ResultCode getCode() {
            return code;
        }

        public long getReadDG2Time() {
            return readDG2Time;
        }

        public Object getDataObject() {
            return dataObject;
        }
    }

    /**
     * Reads the chip with the card's keys (card id, birth, expiry and issue dates); status gets the
     * reading's progress texts.
     */
    public CardResult readData(IsoDep isoDep, String cardId, String birthDate, String expiryDate, String issueDate,
                               boolean readFaceImage, boolean readPersonalData, boolean verify,
                               MutableLiveData<String> status, Activity activity) {
        if (isoDep == null) {
            return new CardResult(ResultCode.CANNOT_OPEN_DEVICE, 0L, null);
        }
        try {
            isoDep.connect();
        } catch (IOException | RuntimeException e) {
            return new CardResult(ResultCode.CANNOT_OPEN_DEVICE, 0L, null);
        }
        try {
            if (status != null) {
                status.postValue("Chip opened; the vendor's chip reading is not in this build");
            }
            return new CardResult(isoDep.isConnected() ? ResultCode.UNKNOWN : ResultCode.CARD_LOST_CONNECTION, 0L, null);
        } finally {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
    }
}
