// Stand-in for the BNI TapCash SDK's card error (the SDK is served by no registry): a card that
// answers a read with an error status.
package id.co.braviria.tapcashgo.card.tapcash;

public class TapcashException extends Exception {
    public TapcashException(String message) {
        super(message);
    }
}
