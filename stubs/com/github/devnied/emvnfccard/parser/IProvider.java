// Stand-in for the EMV-NFC-Paycard library (com.github.devnied.emvnfccard 3.0.1; its jar can't be
// resolved here: its parent pom is not served): the link to the card that the parser talks through.
package com.github.devnied.emvnfccard.parser;

import com.github.devnied.emvnfccard.exception.CommunicationException;

public interface IProvider {

    /** Sends one APDU command to the card and returns its answer (data and status word). */
    byte[] transceive(byte[] pCommand) throws CommunicationException;

    /** The card's answer to reset (historical bytes or higher layer response). */
    byte[] getAt();
}
