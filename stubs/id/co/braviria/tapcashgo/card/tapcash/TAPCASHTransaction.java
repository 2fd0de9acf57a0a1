// Stand-in for the BNI TapCash SDK's card transaction (the SDK is served by no registry): one
// 16-byte log record (type, signed 24-bit amount, time in seconds since 1995-01-01, 8 bytes of
// user data), and its XML form.
package id.co.braviria.tapcashgo.card.tapcash;

import id.co.braviria.tapcashgo.TapcashUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TAPCASHTransaction {
    /** Card times count seconds from 1995-01-01 00:00 UTC. */
    public static final long EPOCH_1995 = 788918400L;

    public enum TransactionType {
        PURCHASE, BLACKLIST, ATM_TOP_UP, CASH_TOP_UP, STATEMENT_FEE, CARD_UPDATE, GRACE_PERIODE_FEE,
        DISABLE_ATU, DISABLE_PURSE, ATM_REFUND, CASH_REFUND, REFUND_DISABLE_PURSE, OTHERS
    }

    public final byte type;
    public final int amount;
    /** Seconds since 1970. */
    public final int timestamp;
    public final byte[] userData;

    public TAPCASHTransaction(byte type, int amount, int timestamp, byte[] userData) {
        this.type = type;
        this.amount = amount;
        this.timestamp = timestamp;
        this.userData = userData;
    }

    public TAPCASHTransaction(byte[] record) {
        this(record[0], (record[1] << 16) | ((record[2] & 0xff) << 8) | (record[3] & 0xff),
                (int) ((((record[4] & 0xffL) << 24) | ((record[5] & 0xff) << 16) | ((record[6] & 0xff) << 8) | (record[7] & 0xff)) + EPOCH_1995),
                java.util.Arrays.copyOfRange(record, 8, 16));
    }

    public TransactionType getType() {
        TransactionType[] types = TransactionType.values();
        return type >= 0 && type < types.length ? types[type] : TransactionType.OTHERS;
    }

    public Element toElement(Document doc) {
        Element element = doc.createElement("transaction");
        element.setAttribute("type", Byte.toString(type));
        element.setAttribute("amount", Integer.toString(amount));
        element.setAttribute("date", Integer.toString(timestamp));
        element.setAttribute("user-data", TapcashUtils.bytesToHex(userData));
        return element;
    }

    public static TAPCASHTransaction fromElement(Element element) {
        return new TAPCASHTransaction(Byte.parseByte(element.getAttribute("type")),
                Integer.parseInt(element.getAttribute("amount")), Integer.parseInt(element.getAttribute("date")),
                TapcashUtils.hexToBytes(element.getAttribute("user-data")));
    }
}
