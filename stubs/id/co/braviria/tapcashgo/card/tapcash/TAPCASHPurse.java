// Stand-in for the BNI TapCash SDK's purse (the SDK is served by no registry): the purse file as
// the card returns it (version, status, balance, auto-load amount, card number CAN and serial CSN,
// expiry and creation days since 1995-01-01, last credit, log record count, key set, last
// transaction, issuer data, debit options), or the error that kept it from being read; and its XML.
package id.co.braviria.tapcashgo.card.tapcash;

import id.co.braviria.tapcashgo.TapcashUtils;

import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TAPCASHPurse {
    public final int id;
    public final boolean valid;
    public final String error;
    public byte cepasVersion;
    public byte purseStatus;
    public int purseBalance;
    public int autoLoadAmount;
    public byte[] can;
    public byte[] csn;
    public int purseExpiryDate;
    public int purseCreationDate;
    public int lastCreditTransactionTRP;
    public byte[] lastCreditTransactionHeader;
    public byte logfileRecordCount;
    public byte keySet;
    public int issuerDataLength;
    public int lastTransactionTRP;
    public TAPCASHTransaction lastTransactionRecord;
    public byte[] issuerSpecificData;
    public byte lastTransactionDebitOptionsByte;

    public TAPCASHPurse(int id, byte cepasVersion, byte purseStatus, int purseBalance, int autoLoadAmount,
            byte[] can, byte[] csn, int purseExpiryDate, int purseCreationDate, int lastCreditTransactionTRP,
            byte[] lastCreditTransactionHeader, byte logfileRecordCount, byte keySet, int issuerDataLength,
            int lastTransactionTRP, TAPCASHTransaction lastTransactionRecord, byte[] issuerSpecificData,
            byte lastTransactionDebitOptionsByte) {
        this.id = id;
        this.valid = true;
        this.error = "";
        this.cepasVersion = cepasVersion;
        this.purseStatus = purseStatus;
        this.purseBalance = purseBalance;
        this.autoLoadAmount = autoLoadAmount;
        this.can = can;
        this.csn = csn;
        this.purseExpiryDate = purseExpiryDate;
        this.purseCreationDate = purseCreationDate;
        this.lastCreditTransactionTRP = lastCreditTransactionTRP;
        this.lastCreditTransactionHeader = lastCreditTransactionHeader;
        this.logfileRecordCount = logfileRecordCount;
        this.keySet = keySet;
        this.issuerDataLength = issuerDataLength;
        this.lastTransactionTRP = lastTransactionTRP;
        this.lastTransactionRecord = lastTransactionRecord;
        this.issuerSpecificData = issuerSpecificData;
        this.lastTransactionDebitOptionsByte = lastTransactionDebitOptionsByte;
    }

    public TAPCASHPurse(int id, String error) {
        this.id = id;
        this.valid = false;
        this.error = error;
    }

    public TAPCASHPurse(int id, byte[] data) {
        this(id, data[0], data[1], int24(data, 2), int24(data, 5), Arrays.copyOfRange(data, 8, 16),
                Arrays.copyOfRange(data, 16, 24), int16(data, 24), int16(data, 26), int32(data, 28),
                Arrays.copyOfRange(data, 32, 40), data[40], data[41], data[42] & 0xff, int32(data, 43),
                new TAPCASHTransaction(Arrays.copyOfRange(data, 47, 63)),
                Arrays.copyOfRange(data, 63, 63 + (data[42] & 0xff)), data[63 + (data[42] & 0xff)]);
    }

    private static int int24(byte[] b, int at) {
        return (b[at] << 16) | ((b[at + 1] & 0xff) << 8) | (b[at + 2] & 0xff);
    }

    private static int int16(byte[] b, int at) {
        return ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff);
    }

    private static int int32(byte[] b, int at) {
        return (b[at] << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    public Element toElement(Document doc) {
        Element element = doc.createElement("purse");
        element.setAttribute("id", Integer.toString(id));
        element.setAttribute("valid", Boolean.toString(valid));
        if (!valid) {
            element.setAttribute("error", error);
            return element;
        }
        element.setAttribute("cepas-version", Byte.toString(cepasVersion));
        element.setAttribute("purse-status", Byte.toString(purseStatus));
        element.setAttribute("purse-balance", Integer.toString(purseBalance));
        element.setAttribute("auto-load-amount", Integer.toString(autoLoadAmount));
        element.setAttribute("can", TapcashUtils.bytesToHex(can));
        element.setAttribute("csn", TapcashUtils.bytesToHex(csn));
        element.setAttribute("purse-expiry-date", Integer.toString(purseExpiryDate));
        element.setAttribute("purse-creation-date", Integer.toString(purseCreationDate));
        element.setAttribute("last-credit-transaction-trp", Integer.toString(lastCreditTransactionTRP));
        element.setAttribute("last-credit-transaction-header", TapcashUtils.bytesToHex(lastCreditTransactionHeader));
        element.setAttribute("logfile-record-count", Byte.toString(logfileRecordCount));
        element.setAttribute("key-set", Byte.toString(keySet));
        element.setAttribute("issuer-data-length", Integer.toString(issuerDataLength));
        element.setAttribute("last-transaction-trp", Integer.toString(lastTransactionTRP));
        element.setAttribute("issuer-specific-data", TapcashUtils.bytesToHex(issuerSpecificData));
        element.setAttribute("last-transaction-debit-options", Byte.toString(lastTransactionDebitOptionsByte));
        element.appendChild(lastTransactionRecord.toElement(doc));
        return element;
    }
}
