// Stand-in for the BNI TapCash SDK's card (the SDK is served by no registry): the purses and
// histories read from one card, and the card as the XML that Card.fromXml reads back.
package id.co.braviria.tapcashgo.card.tapcash;

import id.co.braviria.tapcashgo.TapcashUtils;
import id.co.braviria.tapcashgo.card.Card;

import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TAPCASHCard extends Card {
    public final TAPCASHPurse[] purses;
    public final TAPCASHHistory[] histories;

    public TAPCASHCard(byte[] cardId, Date scannedAt, TAPCASHPurse[] purses, TAPCASHHistory[] histories) {
        super(cardId, scannedAt);
        this.purses = purses;
        this.histories = histories;
    }

    public Element toElement() throws ParserConfigurationException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element card = doc.createElement("card");
        card.setAttribute("type", Integer.toString(CardType.TAPCASH.toInteger()));
        card.setAttribute("id", TapcashUtils.bytesToHex(cardId));
        card.setAttribute("scanned_at", Long.toString(scannedAt.getTime()));
        doc.appendChild(card);
        Element pursesElement = doc.createElement("purses");
        for (TAPCASHPurse purse : purses) {
            pursesElement.appendChild(purse.toElement(doc));
        }
        card.appendChild(pursesElement);
        Element historiesElement = doc.createElement("histories");
        for (TAPCASHHistory history : histories) {
            historiesElement.appendChild(history.toElement(doc));
        }
        card.appendChild(historiesElement);
        return card;
    }
}
