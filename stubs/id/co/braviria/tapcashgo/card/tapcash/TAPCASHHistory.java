// Stand-in for the BNI TapCash SDK's purse history (the SDK is served by no registry): the
// transactions read from one purse's log, or the error that kept them from being read.
package id.co.braviria.tapcashgo.card.tapcash;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TAPCASHHistory {
    public final int id;
    public final boolean valid;
    public final String error;
    public final TAPCASHTransaction[] transactions;

    public TAPCASHHistory(int purseId, TAPCASHTransaction[] transactions) {
        this.id = purseId;
        this.valid = true;
        this.error = "";
        this.transactions = transactions;
    }

    public TAPCASHHistory(int purseId, String error) {
        this.id = purseId;
        this.valid = false;
        this.error = error;
        this.transactions = new TAPCASHTransaction[0];
    }

    /** A log read as raw 16-byte records; no data is an empty, invalid history. */
    public TAPCASHHistory(int purseId, byte[] data) {
        this.id = purseId;
        this.valid = data != null;
        this.error = data != null ? "" : "No history found";
        this.transactions = new TAPCASHTransaction[data != null ? data.length / 16 : 0];
        for (int i = 0; i < transactions.length; i++) {
            transactions[i] = new TAPCASHTransaction(java.util.Arrays.copyOfRange(data, i * 16, i * 16 + 16));
        }
    }

    public Element toElement(Document doc) {
        Element element = doc.createElement("history");
        element.setAttribute("id", Integer.toString(id));
        element.setAttribute("valid", Boolean.toString(valid));
        element.setAttribute("error", error);
        for (TAPCASHTransaction transaction : transactions) {
            element.appendChild(transaction.toElement(doc));
        }
        return element;
    }
}
