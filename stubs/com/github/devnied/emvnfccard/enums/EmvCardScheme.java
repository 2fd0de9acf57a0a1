// Stand-in for the EMV-NFC-Paycard library (com.github.devnied.emvnfccard 3.0.1; its jar can't be
// resolved here: its parent pom is not served): the card schemes and the application ids (AID
// prefixes, hex) of their payment applications.
package com.github.devnied.emvnfccard.enums;

public enum EmvCardScheme {
    VISA("A000000003"),
    MASTER_CARD("A000000004", "A000000005"),
    AMERICAN_EXPRESS("A000000025"),
    CB("A000000042"),
    JCB("A000000065"),
    DISCOVER("A000000152"),
    INTERAC("A000000277"),
    UNIONPAY("A000000333"),
    RUPAY("A000000524");

    private final String[] aid;

    EmvCardScheme(String... aid) {
        this.aid = aid;
    }

    public String[] getAid() {
        return aid.clone();
    }

    /** The scheme whose AID prefix the given application id (hex) starts with, or null. */
    public static EmvCardScheme getCardTypeByAid(String pAid) {
        if (pAid == null) {
            return null;
        }
        String upper = pAid.replace(" ", "").toUpperCase();
        for (EmvCardScheme scheme : values()) {
            for (String prefix : scheme.aid) {
                if (upper.startsWith(prefix)) {
                    return scheme;
                }
            }
        }
        return null;
    }
}
