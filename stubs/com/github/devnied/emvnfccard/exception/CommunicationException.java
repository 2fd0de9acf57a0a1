// Stand-in for the EMV-NFC-Paycard library (com.github.devnied.emvnfccard 3.0.1; its jar can't be
// resolved here: its parent pom is not served): the error a card exchange fails with.
package com.github.devnied.emvnfccard.exception;

import java.io.IOException;

public class CommunicationException extends IOException {

    public CommunicationException(String message) {
        super(message);
    }
}
