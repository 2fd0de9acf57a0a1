/*
 * Base for parcelable card snapshots that hold the card ID and scan time, with static entry points
 * that read a tapped NFC tag and that rebuild a TAPCASHCard from XML. readCard connects through
 * IsoDep and acts on BniTapcashSDK.readMode: it either reads the purse and history itself and
 * stores their XML in a CardData, or it hands off to TapcashReader.readAll. The IsoDep connection
 * is closed whether reading succeeds or throws. fromXml reads back the card, purse, history and
 * transaction attributes that this XML form carries.
 */
package id.co.braviria.tapcashgo.card;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Parcel;
import android.os.Parcelable;

import com.chinanetcenter.wcs.android.network.ResultPair;

import id.co.braviria.tapcashgo.BniTapcashSDK;
import id.co.braviria.tapcashgo.TapcashUtils;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHCard;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHHistory;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHPurse;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHTransaction;
import id.co.braviria.tapcashgo.card.tapcash.TapcashException;
import id.co.braviria.tapcashgo.card.tapcash.TapcashReader;
import id.co.braviria.tapcashgo.model.CardData;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.ArrayUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class Card implements Parcelable {
    public enum CardType {
        /**
         * fromXml picks a constant by its position in this enum, so the XML "type" attribute must
         * equal a constant's position: 0 selects TAPCASH.
         */
        TAPCASH(0),;

        private int value;
        private CardType(int value) {
            this.value = value;
        }

        public int toInteger() {
            return value;
        }

        @Override
        public String toString() {
            // Maps the numeric value, not the constant name, so any value other than 0 prints
            // "Unknown".
            switch (value) {
                case 0:
                    return "TAPCASH";
                default:
                    return "Unknown";
            }
        }
    }

    public byte[] cardId;
    public Date scannedAt;

    /**
     * Result pair: first holds a CardData on success and second holds an ErrorResult. Both stay
     * null when readMode is neither 1 nor 2.
     */
    public static ResultPair readCard(Tag tag) throws Exception {
        String[] techList = tag.getTechList();
        boolean containsNFCA = ArrayUtils.contains(techList, "android.nfc.tech.NfcA");
        if (!containsNFCA) {
            // Tags that do not report NfcA fail before any connection attempt, with code
            // TAPCASH05.
            throw new Exception("TAPCASH05");
        }

        IsoDep isoDep = IsoDep.get(tag);

        ResultPair data = new ResultPair();
        data.second = null;
        data.first = null;

        try {
            isoDep.connect();
        } catch (NullPointerException e) {
            data.second = new com.renreren.support.service.scheme.ErrorResult("TAPCASH05", "Kartu tidak dikenal / Bukan kartu BNI", 1);
            return data;
        }

        try {
            TapcashReader tapcashReader = new TapcashReader(isoDep);
            switch (BniTapcashSDK.readMode) {
                case 1:
                    TAPCASHPurse[] purses = new TAPCASHPurse[1];
                    TAPCASHPurse purse;

                    TAPCASHHistory[] histories = new TAPCASHHistory[1];
                    TAPCASHHistory history;

                    try {
                        // The purse ID comes from the card first, then file 0 is read; a null
                        // result becomes an invalid purse that carries a message.
                        int purseId = tapcashReader.readPurseId();
                        byte[] purseData = tapcashReader.readFile((byte) 0, null);
                        if (purseData != null) {
                            purse = new TAPCASHPurse(purseId, purseData);
                        } else {
                            purse = new TAPCASHPurse(purseId, "No purse found");
                        }
                    } catch (TapcashException e) {
                        // A card-level error becomes an invalid purse with ID 3 that carries the
                        // exception message, so reading continues and the XML records the error.
                        purse = new TAPCASHPurse(3, e.getMessage());
                    } catch (TagLostException ignore) {
                        // Losing the tag during the purse read is reported as TAPCASH01. Losses in
                        // later calls propagate unchanged.
                        throw new Exception("TAPCASH01");
                    }

                    purses[0] = purse;
                    if (purse.valid) {
                        // Converting the byte to a string and parsing it back yields the same
                        // signed value, so a count of 5 requests 5 history records.
                        history = tapcashReader.readHistory(Integer.parseInt(Byte.toString(purse.logfileRecordCount)));
                    } else {
                        // An invalid purse gets an empty history with ID 0, so the arrays always
                        // hold one entry each.
                        history = new TAPCASHHistory(0, (byte[]) null);
                    }
                    histories[0] = history;

                    TAPCASHCard card = new TAPCASHCard(
                            tag.getId(),
                            new Date(),
                            purses,
                            histories
                    );

                    Element cardElement = card.toElement();
                    Document doc = cardElement.getOwnerDocument();
                    // The card is serialized through its element's owner document, so the XML
                    // holds the whole document the card element belongs to.
                    String cardXml = TapcashUtils.documentToString(doc);

                    CardData result = new CardData();
                    result.isSuccess = true;
                    result.xml = cardXml;
                    data.first = result;
                    break;
                case 2:
                    // Mode 2 replaces the pair built above with the reader's own result.
                    data = tapcashReader.readAll();
                    break;
                default:
                    // do nothing
                    break;
            }
        } finally {
            // Closes only a live connection, and does so whether the switch completed or threw.
            if (isoDep.isConnected()) {
                isoDep.close();
            }
        }

        return data;
    }

    /**
     * Requires a root "type" attribute of 0, a hex "id", and "purses" and "histories" elements. A
     * missing optional "scanned_at" becomes epoch 0.
     */
    public static TAPCASHCard fromXml(String xml) throws IOException, ParserConfigurationException, SAXException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        Element cardElement = doc.getDocumentElement();

        Card.CardType cardType = Card.CardType.class.getEnumConstants()[Integer.parseInt(cardElement.getAttribute("type"))];

        byte[] cardId = TapcashUtils.hexToBytes(cardElement.getAttribute("id"));
        // "scanned_at" holds epoch milliseconds, as produced by Date.getTime.
        Date scannedAt = cardElement.hasAttribute("scanned_at") ? new Date(Long.valueOf(cardElement.getAttribute("scanned_at"))) : new Date(0);

        Card card;
        switch (cardType) {
            case TAPCASH:
                // getElementsByTagName searches all descendants, so the first "purses" element
                // anywhere under the root is used, and every "purse" under it is collected.
                Element pursesElement = (Element) cardElement.getElementsByTagName("purses").item(0);
                NodeList purseElements = pursesElement.getElementsByTagName("purse");
                TAPCASHPurse[] purses = new TAPCASHPurse[purseElements.getLength()];
                for (int i = 0; i < purseElements.getLength(); i++) {
                    Element purseElement = (Element) purseElements.item(i);

                    int purseId = Integer.parseInt(purseElement.getAttribute("id"));
                    TAPCASHPurse purse;
                    // Only the exact value "false" marks an invalid purse; any other value,
                    // including a missing attribute, takes the full parse path, which requires
                    // every attribute below.
                    if (purseElement.getAttribute("valid").equals("false")) {
                        String error = purseElement.getAttribute("error");
                        purse = new TAPCASHPurse(purseId, error);
                    } else {
                        byte cepasVersion = Byte.parseByte(purseElement.getAttribute("cepas-version"));
                        byte purseStatus = Byte.parseByte(purseElement.getAttribute("purse-status"));
                        int purseBalance = Integer.parseInt(purseElement.getAttribute("purse-balance"));
                        int autoLoadAmount = Integer.parseInt(purseElement.getAttribute("auto-load-amount"));
                        byte[] can = TapcashUtils.hexToBytes(purseElement.getAttribute("can"));
                        byte[] csn = TapcashUtils.hexToBytes(purseElement.getAttribute("csn"));
                        int purseExpiryDate = Integer.parseInt(purseElement.getAttribute("purse-expiry-date"));
                        int purseCreatedDate = Integer.parseInt(purseElement.getAttribute("purse-creation-date"));
                        int lastCreditTransTrp = Integer.parseInt(purseElement.getAttribute("last-credit-transaction-trp"));
                        byte[] lastCreditTransHeader = TapcashUtils.hexToBytes(purseElement.getAttribute("last-credit-transaction-header"));
                        byte logfileRecordNo = Byte.parseByte(purseElement.getAttribute("logfile-record-count"));
                        byte keySet = Byte.parseByte(purseElement.getAttribute("key-set"));
                        int issuerDataLength = Integer.parseInt(purseElement.getAttribute("issuer-data-length"));
                        int lastTransTrp = Integer.parseInt(purseElement.getAttribute("last-transaction-trp"));
                        byte[] issuerSpecificData = TapcashUtils.hexToBytes(purseElement.getAttribute("issuer-specific-data"));
                        byte lastDebitOptions = Byte.parseByte(purseElement.getAttribute("last-transaction-debit-options"));
                        // Each valid purse takes its last transaction from the first "transaction"
                        // element under it.
                        TAPCASHTransaction transaction = TAPCASHTransaction.fromElement((Element) purseElement.getElementsByTagName("transaction").item(0));

                        purse = new TAPCASHPurse(purseId, cepasVersion, purseStatus, purseBalance, autoLoadAmount, can,
                                csn, purseExpiryDate, purseCreatedDate, lastCreditTransTrp, lastCreditTransHeader, logfileRecordNo,
                                keySet, issuerDataLength, lastTransTrp, transaction, issuerSpecificData, lastDebitOptions);
                    }
                    purses[i] = purse;
                }

                Element historiesElement = (Element) cardElement.getElementsByTagName("histories").item(0);
                NodeList historyElements = historiesElement.getElementsByTagName("history");
                TAPCASHHistory[] histories = new TAPCASHHistory[historyElements.getLength()];
                for (int i = 0; i < historyElements.getLength(); i++) {
                    Element historyElement = (Element) historyElements.item(i);
                    int purseId = Integer.parseInt(historyElement.getAttribute("id"));
                    TAPCASHHistory history;

                    // Invalid histories keep only their ID and error text. Valid ones collect
                    // every "transaction" descendant in document order.
                    if (historyElement.getAttribute("valid").equals("false")) {
                        String error = historyElement.getAttribute("error");
                        history = new TAPCASHHistory(purseId, error);
                    } else {
                        NodeList transactionElements = historyElement.getElementsByTagName("transaction");
                        TAPCASHTransaction[] transactions = new TAPCASHTransaction[transactionElements.getLength()];
                        for (int j = 0; j < transactionElements.getLength(); j++) {
                            Element transactionElement = (Element) transactionElements.item(j);
                            TAPCASHTransaction transaction = TAPCASHTransaction.fromElement(transactionElement);
                            transactions[j] = transaction;
                        }
                        history = new TAPCASHHistory(purseId, transactions);
                    }
                    histories[i] = history;
                }
                card = new TAPCASHCard(cardId, scannedAt, purses, histories);
                break;
            default:
                throw new UnsupportedOperationException("TAPCASH03");
        }

        // Every path that reaches this return has built a TAPCASHCard, so the cast always
        // succeeds.
        return (TAPCASHCard) card;
    }

    /**
     * Both values are stored by reference. writeToParcel requires them to be non-null.
     */
    public Card(byte[] cardId, Date scannedAt) {
        this.cardId = cardId;
        this.scannedAt = scannedAt;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because only primitives and byte arrays are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reader must consume the data in this order: an int length, the byte array, then the
        // scan time as epoch milliseconds.
        dest.writeInt(cardId.length);
        dest.writeByteArray(cardId);
        dest.writeLong(scannedAt.getTime());
    }
}
