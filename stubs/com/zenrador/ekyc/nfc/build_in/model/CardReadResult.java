// Stand-in for the eKYC NFC vendor SDK's chip-reading result: the outcome's code, how long the
// photo data group (DG2) took to read, and the card's data.
package com.zenrador.ekyc.nfc.build_in.model;

public class CardReadResult {
    private final ResultCode code;
    private final long readDG2Time;
    private final Object dataObject;

    public CardReadResult(ResultCode code, long readDG2Time, Object dataObject) {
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
