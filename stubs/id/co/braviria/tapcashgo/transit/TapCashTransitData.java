// Stand-in for the BNI TapCash SDK's transit data (the SDK is served by no registry): a card's
// number (its first purse's CAN as 16 digits), balance, expiry (seconds since 1970) and trips (its
// first history's transactions).
package id.co.braviria.tapcashgo.transit;

import id.co.braviria.tapcashgo.TapcashUtils;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHCard;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHPurse;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHTransaction;

public class TapCashTransitData {
    public final String cardNumber;
    public final int balance;
    public final long expiryDate;
    public final TapCashTrip[] trips;

    public TapCashTransitData(TAPCASHCard card) {
        TAPCASHPurse purse = card.purses[0];
        cardNumber = TapcashUtils.bytesToHex(purse.can);
        balance = purse.purseBalance;
        expiryDate = TAPCASHTransaction.EPOCH_1995 + purse.purseExpiryDate * 86400L;
        TAPCASHTransaction[] transactions = card.histories[0].transactions;
        trips = new TapCashTrip[transactions.length];
        for (int i = 0; i < trips.length; i++) {
            trips[i] = new TapCashTrip(transactions[i]);
        }
    }

    public static class TapCashTrip {
        public final TAPCASHTransaction transaction;

        public TapCashTrip(TAPCASHTransaction transaction) {
            this.transaction = transaction;
        }
    }
}
