// Stand-in for the EMV-NFC-Paycard library (com.github.devnied.emvnfccard 3.0.1; its jar can't be
// resolved here: its parent pom is not served): what was read from a card.
package com.github.devnied.emvnfccard.model;

import com.github.devnied.emvnfccard.enums.EmvCardScheme;

import java.util.Date;

public class EmvCard {

    private String cardNumber;
    private Date expireDate;
    private EmvCardScheme type;
    private String aid;
    private byte[] at;

    /** The card number (PAN), or null when no application gave one. */
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /** The expiry date, or null when the card gave none. */
    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    /** The scheme of the application read, or null when unknown. */
    public EmvCardScheme getType() {
        return type;
    }

    public void setType(EmvCardScheme type) {
        this.type = type;
    }

    /** The application id (hex) that was read. */
    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /** The card's answer to reset, when the config asked for it. */
    public byte[] getAt() {
        return at;
    }

    public void setAt(byte[] at) {
        this.at = at;
    }
}
